package com.quadanor.app.ui

import androidx.compose.runtime.MutableState
import com.quadanor.app.api.ApiClient

/**
 * Requête réseau de l'étape 2 de la réinitialisation de mot de passe. Le message de
 * repli est résolu par l'appelant et injecté.
 */
internal suspend fun submitPasswordReset(
    email: MutableState<String>,
    code: MutableState<String>,
    password: MutableState<String>,
    resetDone: MutableState<Boolean>,
    resetFailedMsg: String,
    error: MutableState<String>,
    loading: MutableState<Boolean>,
) {
    // The fields are sent exactly as typed. A failure keeps all three so the user can retry
    // without retyping.
    runCatching { ApiClient.resetPassword(email.value, code.value, password.value) }
        .onSuccess {
            resetDone.value = true
            // Only password and code are cleared on success. The email is kept.
            password.value = ""
            code.value = ""
        }
        .onFailure { error.value = it.message ?: resetFailedMsg }
    // Runs once the request has succeeded or failed.
    loading.value = false
}
