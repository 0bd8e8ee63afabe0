/*
 * Shows a screen where the user enters the current password and a new one twice, then sends the
 * change along with a token. SetPasswordScreen and PwField each open a restart group, run their
 * content, and give any returned scope a lambda that can recompose that piece alone.
 * SetPasswordContent holds five remembered states: the three fields, a loading flag and the error
 * text. It passes them, with strings looked up during composition, through SlotActionLambda to
 * invokeSubmitAction. That action checks the input, sets loading, calls ApiClient.changePassword
 * in the screen's coroutine scope, then calls onDone or stores an error, and clears loading either
 * way.
 */
package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import s0.runComposable

@Composable
fun SetPasswordScreen(
    token: String,
    onDone: () -> Unit,
    onSignOut: () -> Unit,
) {
    // Starts the change flags and the trailing Int at 0 and uses the composer active at this call
    // site.
    invokeSetPasswordScreen(token, onDone, onSignOut, 0, currentComposer, 0)
}

/** Compiled-form entry of [SetPasswordScreen]; [PasswordContentLambda] (any id but 0) re-enters it. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun invokeSetPasswordScreen(token: String, onDone: () -> Unit, onSignOut: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    // endRestartGroup returns a scope only when the group read observable state, so the restart
    // lambda below is attached only in that case.
    val c = composer.startRestartGroup(1581474318)
    runComposable(c) { SetPasswordContent(token, onDone, onSignOut) }
    c.endRestartGroup()?.updateScope(PasswordContentLambda(token, onDone, onSignOut, changed or 1, 1) as (Composer, Int) -> Unit)
    return Unit
}

@Composable
private fun SetPasswordContent(
    token: String,
    onDone: () -> Unit,
    onSignOut: () -> Unit,
) {
    // Remembered so typed text, loading and error survive recomposition; they reset only when this
    // content leaves composition.
    val currentState = remember { mutableStateOf("") }
    val nextState = remember { mutableStateOf("") }
    val confirmState = remember { mutableStateOf("") }
    val loadingState = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }
    val current by currentState
    val next by nextState
    val confirm by confirmState
    val loading by loadingState
    val error by errorState
    val scope = rememberCoroutineScope()
    // stringResource is composable and cannot be called from the click handler, so each message is
    // resolved here and captured as a plain String.
    val errShort = stringResource(R.string.setpw_err_short)
    val errMatch = stringResource(R.string.setpw_err_match)
    val errSame = stringResource(R.string.setpw_err_same)
    val errGeneric = stringResource(R.string.error_login_failed)

    Surface(modifier = Modifier.fillMaxSize(), color = AppColors.bg) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                imageVector = Icons.Filled.Lock,
                contentDescription = null,
                modifier = Modifier.size(38.dp),
                tint = AppColors.red,
            )

            Text(
                text = stringResource(R.string.setpw_title),
                color = AppColors.text,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                )

            Text(
                text = stringResource(R.string.setpw_body),
                color = AppColors.muted,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                )

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = AppColors.bgCard),
            ) {
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Each field gets a callback built from its own state holder, so typing in one
                    // field leaves the other two unchanged.
                    PwField(stringResource(R.string.setpw_current), current, StringActionLambda(15, currentState) as (String) -> Unit)
                    PwField(stringResource(R.string.setpw_new), next, StringActionLambda(16, nextState) as (String) -> Unit)
                    PwField(stringResource(R.string.setpw_confirm), confirm, StringActionLambda(17, confirmState) as (String) -> Unit)
                    // Appears only while errorState is non-null, that is, after a failed check or
                    // a failed request.
                    error?.let { Text(text = it, color = AppColors.red, fontSize = 12.sp) }
                    // enabled requires all three fields to be non-empty and no request in flight,
                    // so the click cannot start a second request while loading is true.
                    Button(
                        onClick = SlotActionLambda(errShort, errMatch, errSame, scope, currentState, nextState, confirmState,
                            loadingState, errorState, token, onDone, errGeneric) as () -> Unit,
                        enabled = !loading && current.isNotEmpty() && next.isNotEmpty() && confirm.isNotEmpty(),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AppColors.red),
                        modifier = Modifier.fillMaxWidth().height(48.dp),
                    ) {
                        Text(
                            text = if (loading) {
                                stringResource(R.string.setpw_saving)
                            } else {
                                stringResource(R.string.setpw_submit)
                            },
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold,
                            )
                    }

                    Text(
                        text = stringResource(R.string.setpw_note),
                        color = AppColors.muted,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                        )
                }
            }

            // onSignOut is passed through unchanged, so signing out leaves the screen without
            // going through the password checks.
            TextButton(onClick = onSignOut,
                content = composableSlot(`ComposableSingletons$SetPasswordScreenKt`.`lambda-1`))
        }
    }
}

@Composable
private fun PwField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
) {
    invokePwField(label, value, onValueChange, 0, currentComposer, 0)
}

/** Compiled-form entry of [PwField]; [ComposableScreenFactory] (kind 5) re-enters it. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun invokePwField(label: String, value: String, onValueChange: (String) -> Unit, changed: Int, composer: Composer, force: Int): Any {
    // Uses the same restart-group pattern as invokeSetPasswordScreen, under its own key, so a
    // field can recompose without its parent.
    val c = composer.startRestartGroup(-1660329541)
    runComposable(c) { PwFieldContent(label, value, onValueChange) }
    c.endRestartGroup()?.updateScope(ComposableScreenFactory(label, value, onValueChange, changed or 1, 5) as (Composer, Int) -> Unit)
    return Unit
}

@Composable
private fun PwFieldContent(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
) {
    // Controlled field: it shows only the value passed in, so text appears only when onValueChange
    // writes it back into the state that feeds value.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label, fontSize = 13.sp) },
        visualTransformation = PasswordVisualTransformation(),
        singleLine = true,
        shape = RoundedCornerShape(10.dp),
    )
}

/**
 * The button's click ([SlotActionLambda] kind 2): checks the fields locally before asking the
 * server to change the password.
 */
fun invokeSubmitAction(
    errShort: String,
    errMatch: String,
    errSame: String,
    scope: CoroutineScope,
    currentState: MutableState<String>,
    nextState: MutableState<String>,
    confirmState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    token: String,
    onDone: () -> Unit,
    errGeneric: String,
) {
    // Reads the states when clicked, so the checks and the request use the latest text.
    val current by currentState
    val next by nextState
    val confirm by confirmState
    var loading by loadingState
    var error by errorState
    // The checks run in order and the first failure wins. next="abc" gives errShort even if
    // confirm differs. next="password1" with confirm="password2" gives errMatch. current and next
    // both "password1" gives errSame. Valid input sets null, which also clears an earlier message.
    error = when {
        next.length < 8 -> errShort
        next != confirm -> errMatch
        current == next -> errSame
        else -> null
    }
    // Returns before loading is set, so a failed check leaves the button enabled and sends no
    // request.
    if (error != null) return
    loading = true
    // The scope comes from rememberCoroutineScope, so this job is cancelled if the screen leaves
    // composition.
    scope.launch {
        runCatching { ApiClient.changePassword(token, current, next) }
            .onSuccess { onDone() }
            .onFailure { error = it.message ?: errGeneric }
        // Runs after either outcome, so the button is enabled again after a failure. On success it
        // runs after onDone.
        loading = false
    }
}
