/*
 * Carries an email, a code and a new password as one serializable body.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordBody(
    val email: String,
    val code: String,
    val newPassword: String,
)
