/*
 * Sign-up payload for kotlinx.serialization; only email and password are required, every other
 * field is optional, and platform defaults to android.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val email: String,
    val password: String,
    val fullName: String? = null,
    val platform: String = "android",
    val appVersion: String? = null,
    val promoCode: String? = null,
    val referralCode: String? = null,
    val deviceFingerprint: String? = null,
)
