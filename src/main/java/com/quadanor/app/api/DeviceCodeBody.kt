/*
 * Serializable payload pairing a code with a device fingerprint and platform; model and appVersion
 * default to null.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class DeviceCodeBody(
    val code: String,
    val fingerprint: String,
    val platform: String,
    val model: String? = null,
    val appVersion: String? = null,
)
