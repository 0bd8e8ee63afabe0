/*
 * Serializable request body pairing a push token with its platform; fingerprint may be omitted.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class PushTokenBody(
    val token: String,
    val platform: String,
    val fingerprint: String? = null,
)
