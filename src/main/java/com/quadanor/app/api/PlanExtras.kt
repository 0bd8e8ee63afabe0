package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * priceExtraDeviceCents defaults to null, so payloads that omit it still decode.
 */
@Serializable
data class PlanExtras(val planId: String, val priceExtraDeviceCents: Int? = null)
