package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * A page of [DetailedPayment] items together with the [total] count.
 */
@Serializable
data class DetailedPaymentsResponse(
    val items: List<DetailedPayment>,
    val total: Int,
)
