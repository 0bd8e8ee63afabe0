/*
 * Serializable reward with optional kind and value, each null when absent.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ReferralReward(
    val kind: String? = null,
    val value: Double? = null,
)
