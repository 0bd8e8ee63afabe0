/*
 * Registers a new account from the entered email, password and name, and settles an entered promo
 * or referral code with the server in the same attempt. A failure anywhere in that attempt puts
 * its message, or registrationFailedMsg when it has none, into error and leaves registered
 * unchanged. On success it reports the code outcome, sets registered, and calls onRegistered and
 * then onLogin with a null second argument. loading is cleared on both paths.
 */
package com.quadanor.app.ui

import android.content.Context
import com.quadanor.app.api.ApiClient

/**
 * Runs the signup call and settles any entered referral/reseller code with the
 * server.
 */
@Suppress("LongParameterList", "TooGenericExceptionCaught")
internal suspend fun registerSignup(
    enteredCode: String,
    deviceFingerprint: String,
    asReferral: Boolean,
    email: androidx.compose.runtime.MutableState<String>,
    password: androidx.compose.runtime.MutableState<String>,
    fullName: androidx.compose.runtime.MutableState<String>,
    onRegistered: () -> Unit,
    onLogin: (com.quadanor.app.api.LoginResponse, String?) -> Unit,
    ctx: Context,
    registered: androidx.compose.runtime.MutableState<Boolean>,
    registrationFailedMsg: String,
    error: androidx.compose.runtime.MutableState<String>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
) {
    runCatching {
        // When asReferral is false, a non-empty code goes to promoCode only, so "ABC" gives
        // promoCode "ABC" and referralCode null. Blank names and fingerprints are sent as null.
        val response = com.quadanor.app.api.register(
            email.value,
            password.value,
            fullName.value.ifBlank { null },
            appVersion = appVersionName(ctx),
            promoCode = if (enteredCode.isNotEmpty() && !asReferral) enteredCode else null,
            referralCode = if (asReferral) enteredCode else null,
            deviceFingerprint = deviceFingerprint.ifBlank { null },
        )
        // Runs inside runCatching, so if settling throws, the whole signup takes the failure path
        // even though register returned.
        val signupOutcome = if (enteredCode.isNotEmpty()) {
            settleSignupCode(response, enteredCode, asReferral)
        } else {
            null
        }
        response to signupOutcome
    }.fold(
        onSuccess = { (response, signupOutcome) ->
            if (signupOutcome != null) {
                // The outcome is reported with the userId from the register response.
                reportSignupCodeOutcome(ctx, response.userId, signupOutcome)
            }
            registered.value = true
            onRegistered()
            onLogin(response, null)
        },
        onFailure = { e ->
            error.value = e.message ?: registrationFailedMsg
        },
    )
    // Runs after either branch of fold, so the loading state is cleared on success and on failure.
    loading.value = false
}
