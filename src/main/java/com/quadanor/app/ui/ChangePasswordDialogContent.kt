/*
 * Builds the confirm button of the change-password dialog and the action behind it. The dialog's
 * MutableState holders are passed in, so validation errors, loading and success written here show
 * up in the dialog that owns them. The network call itself runs in changePasswordSubmit on the
 * given scope.
 */
package com.quadanor.app.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ChangePasswordDialogContent(
    passwordMin8Msg: String,
    scope: CoroutineScope,
    token: String,
    onDismiss: () -> Unit,
    couldNotChangePasswordMsg: String,
    loading: MutableState<Boolean>,
    success: MutableState<Boolean>,
    newPw: MutableState<String>,
    error: MutableState<String?>,
    confirm: MutableState<String>,
    current: MutableState<String>,
) {
    // Disabling the button during loading and after success keeps a second tap from launching
    // another request.
    val enabled = !loading.value && !success.value
    val onConfirm: () -> Unit = remember(passwordMin8Msg, scope, token, onDismiss, couldNotChangePasswordMsg) {
        {
            submitPasswordChange(passwordMin8Msg, scope, loading, success, newPw, error, token, confirm, onDismiss, current,
                couldNotChangePasswordMsg)
        }
    }
    TextButton(onClick = onConfirm, enabled = enabled) {
        ChangePasswordButtonLabel(loading)
    }
}

/**
 * The confirm button's action (DialogActionLambda kind 1): checks the new password, then sends the
 * change.
 */
internal fun submitPasswordChange(
    passwordMin8Msg: String,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    success: MutableState<Boolean>,
    newPw: MutableState<String>,
    error: MutableState<String?>,
    token: String,
    confirm: MutableState<String>,
    onDismiss: () -> Unit,
    current: MutableState<String>,
    couldNotChangePasswordMsg: String,
) {
    when {
        // Length is checked before equality, so a 5-character password that matches its
        // confirmation still gets the minimum-length message.
        newPw.value.length < 8 -> error.value = passwordMin8Msg
        newPw.value != confirm.value ->
            error.value = "Passwords do not match"
        else -> {
            // Loading is set and the old error cleared before the launch, so the button disables
            // at once; changePasswordSubmit resets loading when it finishes.
            loading.value = true
            error.value = null
            scope.launch {
                changePasswordSubmit(
                    token,
                    current,
                    newPw,
                    onDismiss,
                    success,
                    couldNotChangePasswordMsg,
                    error,
                    loading,
                )
            }
        }
    }
}
