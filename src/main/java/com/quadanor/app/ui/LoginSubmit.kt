package com.quadanor.app.ui

import androidx.compose.runtime.MutableState
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.LoginResponse

/**
 * Appel réseau de soumission du login : aucun trim ni modification des champs. Le repli
 * (`loginFailedMsg`) est résolu par l'appelant et injecté.
 */
internal suspend fun submitLogin(
    email: MutableState<String>,
    password: MutableState<String>,
    onLogin: (LoginResponse, String?) -> Unit,
    loginFailedMsg: String,
    error: MutableState<String>,
    loading: MutableState<Boolean>,
) {
    // Success hands the response to onLogin with null as the second argument.
    runCatching { ApiClient.login(email.value, password.value) }
        .onSuccess { resp -> onLogin(resp, null) }
        .onFailure { error.value = it.message ?: loginFailedMsg }
    // Reached after onLogin returns or after the error is set.
    loading.value = false
}
