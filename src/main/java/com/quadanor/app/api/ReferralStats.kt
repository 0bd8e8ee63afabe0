/*
 * Serializable referral counts and cent amounts, each defaulting to zero when missing from decoded
 * input.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ReferralStats(
    val signedUp: Int = 0,
    val purchased: Int = 0,
    val pending: Int = 0,
    val earnedCents: Long = 0,
    val heldCents: Long = 0,
)
