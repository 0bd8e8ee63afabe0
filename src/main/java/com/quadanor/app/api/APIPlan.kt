/*
 * Holds a serializable subscription plan and resolves its price in cents for a billing interval,
 * deriving six-month and yearly prices from the monthly price when none is set.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class APIPlan(
    val id: String,
    val name: String,
    val priceUsdCents: Int,
    val price6MonthsCents: Int? = null,
    val priceYearlyCents: Int? = null,
    val durationDays: Int,
    val dataLimitGb: Double? = null,
    val maxDevices: Int,
    val features: String,
    val sortOrder: Int,
    val requiresVerification: Boolean? = null,
    val isTrial: Boolean? = null,
    val disconnectIntervalMinutes: Int? = null,
    val trialGraceDays: Int? = null,
) {
    /** Without an explicit price, longer intervals use a discounted multiple of the monthly price. */
    fun priceFor(interval: BillingInterval): Int = when (interval) {
        BillingInterval.MONTHLY -> priceUsdCents
        // The fallback is truncated toward zero, e.g. 999 cents gives 999*6*0.9 = 5394.6, so 5394.
        BillingInterval.SIX_MONTH -> price6MonthsCents ?: (priceUsdCents * 6 * 0.9).toInt()
        // The fallback is twelve months less 20 percent, e.g. 1000 cents gives 9600.
        BillingInterval.YEARLY -> priceYearlyCents ?: (priceUsdCents * 12 * 0.8).toInt()
    }
}
