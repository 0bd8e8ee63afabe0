package com.quadanor.app.api

import kotlinx.serialization.Serializable

/** Promo redemption response body; only `durationMonths` is optional. */
@Serializable
data class PromoRedemptionResponse(
    val id: String,
    val kind: String,
    val discountValue: Double,
    val durationMonths: Int? = null,
    val redeemedAt: String,
)
