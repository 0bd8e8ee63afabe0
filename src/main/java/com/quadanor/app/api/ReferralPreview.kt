/*
 * Serializable referral preview; absent JSON keys decode as invalid, without code or welcome.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ReferralPreview(
    val valid: Boolean = false,
    val code: String? = null,
    val welcome: ReferralWelcome? = null,
)
