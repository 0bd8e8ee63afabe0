/*
 * Sends the password change and writes the outcome back into the dialog's state.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.MutableState
import com.quadanor.app.api.ApiClient
import kotlinx.coroutines.delay

internal suspend fun changePasswordSubmit(
    token: String,
    current: MutableState<String>,
    newPw: MutableState<String>,
    onDismiss: () -> Unit,
    success: MutableState<Boolean>,
    couldNotChangePasswordMsg: String,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
) {
    runCatching {
        ApiClient.changePassword(token, current.value, newPw.value)
    }.onSuccess {
        success.value = true
        // Success is shown for 1200 ms before onDismiss closes the dialog.
        delay(1200)
        onDismiss()
    }.onFailure { e ->
        error.value = e.message ?: couldNotChangePasswordMsg
    }
    // Runs after either branch, so loading is cleared on failure and, on success, only after the
    // delay and the dismissal.
    loading.value = false
}
