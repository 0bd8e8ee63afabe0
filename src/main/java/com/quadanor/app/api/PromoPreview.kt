package com.quadanor.app.api

import kotlinx.serialization.Serializable

// Promo-code DTOs. Every field is optional: a missing field decodes to its default
// ("" or null) instead of failing the decode.

@Serializable
data class PromoPreview(
    val code: String = "",
    val kind: String = "",
    val discountValue: Double? = null,
    val value: Double? = null,
    val durationMonths: Int? = null,
    val summary: String? = null,
    val discountCents: Int? = null,
    val finalPriceCents: Int? = null,
    val valid: Boolean? = null,
    val eligible: Boolean? = null,
    val error: String? = null,
) {
    /** UI gate: the offer is usable unless the server *explicitly* rejected it.
     *  `valid` and `eligible` each block only when `false`; `null` means the server
     *  didn't say and counts as usable. */
    val usable: Boolean get() = valid != false && eligible != false
}
