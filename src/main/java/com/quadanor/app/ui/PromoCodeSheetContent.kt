/*
 * Renders the body of a promo or referral code bottom sheet and connects its input to the redeem
 * flow. The caller owns all of the sheet's state as MutableState values and passes them in. The
 * composable reads those values on each recomposition to choose between two layouts. Once applied
 * holds an outcome, only a confirmation and an optional welcome-gift line are shown. Otherwise an
 * active-promo card, the code field, a preview line, any error, an apply button and a dismiss
 * button appear. Pressing Done on the keyboard goes through submit to submitPromoCode, while
 * closeSheet hides the sheet in a coroutine and attaches a completion handler built with
 * onDismiss.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.quadanor.app.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.SheetState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.ActivePromo
import com.quadanor.app.ui.AppColors as C
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Declared as a composable lambda with ColumnScope as receiver, so it can only be invoked inside a
 * Column; that scope supplies the align modifier used on the inner Column. Nothing here is
 * remembered locally: code, loading, error, preview and applied live as long as the caller keeps
 * them, so reopening the sheet with the same state objects shows the same values.
 */
val PromoCodeSheetContent: @Composable ColumnScope.(icon: ImageVector, title: String, body: String, active: ActivePromo?, scope: CoroutineScope, context: Context, token: String?, onApplied: (RedeemOutcome.Applied) -> Unit, sheetState: SheetState, onDismiss: () -> Unit, applied: MutableState<RedeemOutcome.Applied?>, code: MutableState<String>, loading: MutableState<Boolean>, error: MutableState<String?>, preview: MutableState<CodePreview?>, mode: PromoSheetMode) -> Unit = { icon: ImageVector, title: String, body: String, active: ActivePromo?, scope: CoroutineScope, context: Context, token: String?, onApplied: (RedeemOutcome.Applied) -> Unit, sheetState: SheetState, onDismiss: () -> Unit, applied: MutableState<RedeemOutcome.Applied?>, code: MutableState<String>, loading: MutableState<Boolean>, error: MutableState<String?>, preview: MutableState<CodePreview?>, mode: PromoSheetMode ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .imePadding()
                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
                .widthIn(max = Layout.formMaxWidth)
                .align(Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            SheetHeader(icon, title)
            Text(
                text = body,
                color = C.muted,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )

            // Reading applied.value here makes this composable recompose when the redeem flow
            // stores an outcome, which switches the sheet to the confirmation layout.
            val outcome = applied.value
            if (outcome != null) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Icon(
                        imageVector = Icons.Filled.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = C.green,
                    )
                    // The referral flag picks the headline, so a referral code and an ordinary
                    // promo code get different confirmation text.
                    Text(
                        text = stringResource(if (outcome.isReferral) {
                            R.string.referral_applied
                        } else {
                            R.string.promo_applied
                        }),
                        color = C.green,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // The welcome line appears only when referralWelcomeText yields non-null text for
                // the outcome's welcome value.
                val welcome = referralWelcomeText(outcome.welcome)
                if (welcome != null) {
                    Text(
                        text = stringResource(R.string.referral_welcome_gift, welcome),
                        color = C.muted,
                        fontSize = 13.sp,
                    )
                }
                // Leaving the Column early removes the active-promo card, input field, buttons and
                // error once a code has been applied, so the same code cannot be submitted again
                // from this sheet.
                return@Column
            }

            if (active != null) {
                // A non-null active promo still shows no card when activePromoText returns null.
                active.activePromoText()?.let { line ->
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = C.bgCard,
                        border = BorderStroke(1.dp, C.border),
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            Icon(
                                imageVector = Icons.Filled.LocalOffer,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = C.orange,
                            )
                            Text(
                                text = stringResource(R.string.promo_active, line),
                                color = C.text,
                                fontSize = 13.sp,
                            )
                        }
                    }
                }
            }

            // The field is disabled while a request is in flight, so the code being redeemed
            // cannot change under it.
            val isNotBusy = !loading.value
            OutlinedTextField(
                value = code.value,
                onValueChange = StateCallbackThunk(code, error, 1) as (String) -> Unit,
                modifier = Modifier.fillMaxWidth(),
                enabled = isNotBusy,
                placeholder = { Text(stringResource(R.string.promo_code_hint)) },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters,
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = {
                    submit(scope, code, loading, applied, error, context, token, onApplied, sheetState, onDismiss)
                }),
                singleLine = true,
                shape = RoundedCornerShape(8.dp),
            )
            // The invalid-promo message is resolved here because stringResource needs the
            // composition; CodePreviewLine receives it with the current preview value.
            CodePreviewLine(preview.value, stringResource(R.string.code_error_promo_invalid))

            // Any error string, including one set by a failed submit, is shown until editing
            // clears it.
            error.value?.let { message ->
                ErrorBox(message)
            }

            val promoApply = stringResource(R.string.promo_apply)
            // The emptiness check runs on the normalized code rather than the raw text, so input
            // that normalizes to empty keeps the button disabled.
            val canApply = com.quadanor.app.api.normalizeEnteredCode(code.value).isNotEmpty()
            PrimaryBtn(promoApply, loading.value, canApply,
                BoundAction(scope, code, loading, applied, error, context, token, onApplied, sheetState, onDismiss, 0) as () -> Unit)
            TextButton(
                onClick = ScreenActionThunk(scope, sheetState, onDismiss, 2) as () -> Unit,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            ) {
                // In PROFILE mode the dismiss button reads as close; every other mode offers a
                // not-now option instead.
                Text(
                    text = stringResource(if (mode == PromoSheetMode.PROFILE) {
                        R.string.common_close
                    } else {
                        R.string.promo_sheet_not_now
                    }),
                    color = C.muted,
                )
            }
        }
    }

internal fun closeSheet(
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    // invokeOnCompletion runs its handler when the hide job finishes, whether normally or through
    // cancellation, so the handler built with onDismiss gets a chance to run even if the hide
    // animation is interrupted.
    scope.launch { sheetState.hide() }.invokeOnCompletion(PromoErrorHandler(1, onDismiss) as (Throwable?) -> Unit)
}

internal fun submit(
    scope: CoroutineScope,
    code: MutableState<String>,
    loading: MutableState<Boolean>,
    applied: MutableState<RedeemOutcome.Applied?>,
    error: MutableState<String?>,
    context: Context,
    token: String?,
    onApplied: (RedeemOutcome.Applied) -> Unit,
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    // Forwards every argument unchanged in the same order; the keyboard Done action reaches the
    // redeem logic through this function.
    submitPromoCode(scope, code, loading, applied, error, context, token, onApplied, sheetState, onDismiss)
}

// Codes are stored upper-cased; editing clears the previous error.
internal fun updateCode(
    code: MutableState<String>,
    error: MutableState<String?>,
    value: String,
) {
    // Locale.ROOT keeps the result independent of the device language: "quad10" always becomes
    // "QUAD10", and a Turkish locale cannot turn "i" into a dotted capital.
    code.value = value.uppercase(Locale.ROOT)
    error.value = null
}
