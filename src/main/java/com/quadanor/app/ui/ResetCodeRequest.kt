package com.quadanor.app.ui

import androidx.compose.runtime.MutableState
import com.quadanor.app.api.ApiClient

/**
 * Requête réseau de l'étape 1 de la réinitialisation de mot de passe.
 * Le message par défaut est résolu par l'appelant et injecté.
 */
internal suspend fun sendResetCode(
    email: MutableState<String>,
    codeSent: MutableState<Boolean>,
    couldNotSendResetCodeMsg: String,
    error: MutableState<String>,
    loading: MutableState<Boolean>,
) {
    // A null exception message falls back to the injected text. codeSent is set only on success,
    // so a failure leaves the step unchanged.
    runCatching { ApiClient.requestPasswordReset(email.value) }
        .onSuccess { codeSent.value = true }
        .onFailure { error.value = it.message ?: couldNotSendResetCodeMsg }
    // Runs after either outcome, which ends the loading state whether or not the code was sent.
    loading.value = false
}
