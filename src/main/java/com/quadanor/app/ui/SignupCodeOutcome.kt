package com.quadanor.app.ui

/**
 * The outcome of applying a signup code: [applied] tells whether it was applied, [errorCode]
 * holds the error code when it was not.
 */
data class SignupCodeOutcome(val applied: Boolean, val errorCode: String?)
