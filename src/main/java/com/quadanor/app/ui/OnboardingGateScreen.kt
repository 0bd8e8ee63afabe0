/*
 * Runs a two-step gate after login: a saveable step index shows language selection first (or skips
 * it), then email verification, and every real decision goes back to the caller through callbacks.
 * The system back press is swallowed, so the screen itself offers no way back out. Each step goes
 * through a private composable that calls a public render function, which opens a restart group,
 * runs the step's content, and registers a re-entry object for recomposition. The verification
 * step keeps its own sending and sent flags, and requestResend launches the resend request on that
 * step's coroutine scope.
 */
package com.quadanor.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quadanor.app.R
import com.quadanor.app.ui.AppColors as C
import com.quadanor.app.api.ApiClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import s0.runComposable

/**
 * Post-login onboarding gate with two steps: picking a language, then verifying the
 * account's email address. [skipLanguage] starts directly on the verification step.
 */
@Composable
fun OnboardingGateScreen(
    email: String,
    token: String,
    currentLanguage: String,
    isVerified: Boolean,
    skipLanguage: Boolean = false,
    onLanguageSelected: (String) -> Unit,
    onLanguageStepDone: () -> Unit,
    onRefreshVerification: () -> Unit,
    onVerified: () -> Unit,
    onSignOut: () -> Unit,
) {
    // Swallow system back so onboarding can't be dismissed.
    BackHandler(enabled = true) {}

    // 0 = language step, 1 = verification step.
    var step by rememberSaveable(skipLanguage) { mutableStateOf(if (skipLanguage) 1 else 0) }

    // The effect is keyed on isVerified only, so it runs on first composition and again whenever
    // the caller flips that flag. Example: the user is on step 1 and taps refresh, the caller
    // later passes isVerified true, the effect reruns and calls onVerified. With skipLanguage true
    // and an already verified account, it fires immediately. On step 0 it does nothing, because
    // Continue checks isVerified itself.
    LaunchedEffect(isVerified) {
        // Once verification lands while on the verification step, leave onboarding.
        if (isVerified && step == 1) onVerified()
    }

    Surface(modifier = Modifier.fillMaxSize(), color = C.bg) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // The step index alone picks the content; changing it swaps the two step composables
            // in place inside the same scrolling column.
            if (step == 0) {
                LanguageStep(
                    currentLanguage = currentLanguage,
                    onLanguageSelected = onLanguageSelected,
                    onContinue = {
                        onLanguageStepDone()
                        if (isVerified) {
                            // An already verified account skips the verification step entirely;
                            // onLanguageStepDone has already run, so the caller sees the language
                            // step finish before completion.
                            onVerified()
                        } else {
                            // Moving to step 1 does not rerun the effect, since its key is
                            // unchanged; a later change to isVerified is what ends onboarding from
                            // here.
                            step = 1
                        }
                    },
                )
            } else {
                VerifyStep(
                    email = email,
                    onRefresh = onRefreshVerification,
                    onSignOut = onSignOut,
                )
            }
        }
    }
}

@Composable
private fun ColumnScope.LanguageStep(
    currentLanguage: String,
    onLanguageSelected: (String) -> Unit,
    onContinue: () -> Unit,
) {
    // Passes the composer currently in use with zero for both changed and force; the returned
    // value is ignored.
    renderLanguageStep(this, currentLanguage, onLanguageSelected, onContinue, 0, currentComposer, 0)
}

/** Compiled-form entry of [LanguageStep]; [GateFunction] (kind 1) re-enters it. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun renderLanguageStep(
    scope: ColumnScope,
    currentLanguage: String,
    onLanguageSelected: (String) -> Unit,
    onContinue: () -> Unit,
    changed: Int,
    composer: Composer,
    force: Int,
): Any {
    // The fixed key tags this group for the runtime; renderVerifyStep uses a different key, so the
    // two steps stay separate groups.
    val c = composer.startRestartGroup(-1328861915)
    runComposable(c) { scope.LanguageStepContent(currentLanguage, onLanguageSelected, onContinue) }
    // endRestartGroup yields null when nothing read inside the group can trigger a restart.
    // Otherwise the scope stores an object holding the same scope and arguments, with the lowest
    // bit of changed set, so recomposition can call back into this function.
    c.endRestartGroup()?.updateScope(GateFunction(scope, currentLanguage, onLanguageSelected, onContinue, changed or 1) as (Composer, Int) -> Unit)
    return Unit
}

@Composable
private fun ColumnScope.LanguageStepContent(
    currentLanguage: String,
    onLanguageSelected: (String) -> Unit,
    onContinue: () -> Unit,
) {
    Icon(
        imageVector = Icons.Filled.Public,
        contentDescription = null,
        modifier = Modifier.size(38.dp),
        tint = C.red,
    )
    Text(stringResource(R.string.onboarding_choose_language), color = C.text, fontWeight = FontWeight.Bold, fontSize = 22.sp, textAlign = TextAlign.Center)
    Text(stringResource(R.string.onboarding_change_later), color = C.muted, fontSize = 14.sp, textAlign = TextAlign.Center)

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = C.bgCard),
        shape = RoundedCornerShape(16.dp),
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            // Each LANGUAGES entry destructures into code, display name and detail line, and
            // becomes one selectable row.
            LANGUAGES.forEach { (code, name, detail) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(selected = currentLanguage == code, onClick = StepActionThunk(0, code, onLanguageSelected) as () -> Unit)
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight makes the text column take the leftover width, which pushes the
                    // check icon to the row's end.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(name, color = C.text, fontSize = 15.sp)
                        Text(detail, color = C.muted, fontSize = 12.sp)
                    }
                    // Selection is not held here: the check mark follows currentLanguage, so a tap
                    // only shows once the caller passes the new code back in.
                    if (currentLanguage == code) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = C.red,
                        )
                    }
                }
            }
        }
    }

    // Continue runs the parent's onContinue, which either completes onboarding or advances to the
    // verification step.
    Button(
        onClick = onContinue,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(containerColor = C.red),
        content = composableSlot(`ComposableSingletons$OnboardingGateScreenKt`.lambda_1),
    )
}

@Composable
private fun ColumnScope.VerifyStep(
    email: String,
    onRefresh: () -> Unit,
    onSignOut: () -> Unit,
) {
    renderVerifyStep(this, email, onRefresh, onSignOut, 0, currentComposer, 0)
}

/** Compiled-form entry of [VerifyStep]; [GateFunction] (kind 0) re-enters it. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun renderVerifyStep(
    scope: ColumnScope,
    email: String,
    onRefresh: () -> Unit,
    onSignOut: () -> Unit,
    changed: Int,
    composer: Composer,
    force: Int,
): Any {
    // Distinct group key for the verification step, in the same pattern as renderLanguageStep.
    val c = composer.startRestartGroup(1140380519)
    runComposable(c) { scope.VerifyStepContent(email, onRefresh, onSignOut) }
    // Same re-entry registration as the language step, carrying email and both callbacks.
    c.endRestartGroup()?.updateScope(GateFunction(scope, email, onRefresh, onSignOut, changed or 1) as (Composer, Int) -> Unit)
    return Unit
}

@Composable
private fun ColumnScope.VerifyStepContent(
    email: String,
    onRefresh: () -> Unit,
    onSignOut: () -> Unit,
) {
    // The state objects themselves are kept, not just their values, because the resend handler
    // writes to them. Plain remember means both flags reset whenever this step leaves composition
    // or the activity is recreated.
    val sendingState = remember { mutableStateOf(false) }
    val sentState = remember { mutableStateOf(false) }
    val sending by sendingState
    val sent by sentState
    // Coroutines launched for a resend belong to this composable and are cancelled when it leaves
    // composition.
    val scope = rememberCoroutineScope()

    Icon(
        imageVector = Icons.Filled.Email,
        contentDescription = null,
        modifier = Modifier.size(38.dp),
        tint = C.red,
    )
    Text(stringResource(R.string.onboarding_verify_title), color = C.text, fontWeight = FontWeight.Bold, fontSize = 22.sp, textAlign = TextAlign.Center)
    Text(
        stringResource(R.string.onboarding_verify_body),
        color = C.muted,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
    // A blank address is not shown; requestResend also refuses to send for one.
    if (!email.isBlank()) {
        Text(email, color = C.text, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = C.bgCard),
        shape = RoundedCornerShape(16.dp),
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Refresh only asks the caller to recheck; the outcome comes back as isVerified and is
            // handled by the screen's effect.
            Button(
                onClick = onRefresh,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = C.red),
                content = composableSlot(`ComposableSingletons$OnboardingGateScreenKt`.lambda_2),
            )

            // Once a resend succeeds, the link is replaced by a confirmation for as long as this
            // composable stays alive, so no second resend can be started from here.
            if (sent) {
                Text(stringResource(R.string.onboarding_resent), color = C.green, fontSize = 12.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
            } else {
                // Disabling the link while sending blocks repeated taps at the UI level;
                // requestResend checks the same flag again.
                TextButton(
                    onClick = DeferredScreenAction(email, scope, sendingState, sentState) as () -> Unit,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !sending,
                ) {
                    Text(if (sending) stringResource(R.string.onboarding_sending) else stringResource(R.string.onboarding_resend), color = C.red, fontSize = 13.sp)
                }
            }

            Text(
                stringResource(R.string.onboarding_must_verify),
                color = C.muted,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    // Sign-out stays available on this step, so the user is not stuck with an address they cannot
    // verify.
    TextButton(onClick = onSignOut,
        content = composableSlot(`ComposableSingletons$OnboardingGateScreenKt`.lambda_3))
}

/**
 * The resend link's click ([DeferredScreenAction] kind 0): sends the verification e-mail again
 * unless the address is blank or a send is already in flight.
 */
fun requestResend(email: String, scope: CoroutineScope, sendingState: MutableState<Boolean>, sentState: MutableState<Boolean>): Any {
    // These delegated locals read and write straight through the shared state, so every assignment
    // below recomposes the verification step.
    var sending by sendingState
    var sent by sentState
    // Example: a second tap while the first request is in flight finds sending true and does
    // nothing; a blank email never starts a request.
    if (!email.isBlank() && !sending) {
        // The flag is set before the launch, so a click arriving before the coroutine starts is
        // already rejected.
        sending = true
        scope.launch {
            // Any exception from the request is captured; on failure sent stays false, so the
            // resend link comes back once sending clears.
            runCatching { ApiClient.resendVerification(email) }
                .onSuccess { sent = true }
            // This runs after both success and failure and re-enables the link; after a success
            // the link stays hidden because sent is true.
            sending = false
        }
    }
    // The result is always Unit; callers only need the side effects above.
    return Unit
}

/** The gate's do-nothing action ([NoArgActionDispatcher] kind 8). */
fun unitResult(): Any = Unit
