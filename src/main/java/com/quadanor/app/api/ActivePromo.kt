package com.quadanor.app.api

/** Active promo. */
data class ActivePromo(
    val summary: String? = null,
    val kind: String? = null,
    val discountValue: Double? = null,
    val durationMonths: Int? = null,
)
