/*
 * Serializable recent-referral entry; each field is nullable and defaults to null when absent.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ReferralRecent(
    val email: String? = null,
    val status: String? = null,
    val rewardCents: Long? = null,
    val createdAt: String? = null,
    val rewardedAt: String? = null,
)
