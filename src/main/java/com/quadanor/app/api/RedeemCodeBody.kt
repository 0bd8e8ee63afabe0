/*
 * Serializable body carrying a code to redeem; every other field is nullable and defaults to null.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class RedeemCodeBody(
    val code: String,
    val fingerprint: String? = null,
    val platform: String? = null,
    val model: String? = null,
    val appVersion: String? = null,
)
