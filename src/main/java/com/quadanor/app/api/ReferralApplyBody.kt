/*
 * Serializable request body whose only field is the referral code string.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ReferralApplyBody(
    val code: String,
)
