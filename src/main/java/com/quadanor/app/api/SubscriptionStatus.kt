package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded JSON; the others are required.
 */
@Serializable
data class SubscriptionStatus(
    val id: String,
    val planId: String,
    val isActive: Boolean,
    val isExpired: Boolean,
    val expiresAt: String,
    val dataUsedBytes: Long,
    val premiumTransport: Boolean = false,
    val iranRelayTransport: Boolean = false,
    val startedAt: String? = null,
    val inTrialGrace: Boolean = false,
    val trialGraceEndsAt: String? = null,
    /** The user must purchase before using the service. */
    val needsPurchase: Boolean = false,
    /** True for trial plans. */
    val isTrial: Boolean = false,
    /** Display name of the user's current plan, if provided. */
    val planName: String? = null,
    /** Auto-renew state of the subscription, if known. */
    val autoRenew: Boolean? = null,
) {
    /**
     * Any one flag refuses service, so an active, unexpired plan still refuses while needsPurchase
     * is set. inTrialGrace is not checked.
     */
    val refusesService: Boolean get() = needsPurchase || !isActive || isExpired
}
