/*
 * Serializable device registration data; fingerprint and platform are required, while the other
 * fields default to null.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterDeviceBody(
    val fingerprint: String,
    val platform: String,
    val model: String? = null,
    val name: String? = null,
    val appVersion: String? = null,
)
