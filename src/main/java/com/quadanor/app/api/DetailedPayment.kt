package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * One row of a user's detailed payment history.
 */
@Serializable
data class DetailedPayment(
    val id: String,
    val purpose: String,
    val description: String? = null,
    val planName: String? = null,
    val amountCents: Int,
    val currency: String,
    val status: String,
    /** Null when the payment carries no explicit billing interval. */
    val billingInterval: String? = null,
    /** Whether this payment's plan auto-renews; false when absent. */
    val autoRenew: Boolean = false,
    val createdAt: String,
)
