/*
 * Serializable welcome details; both fields are nullable and default to null when absent.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ReferralWelcome(
    val promoSummary: String? = null,
    val days: Int? = null,
)
