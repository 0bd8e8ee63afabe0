/*
 * Serializable response holding a single URI with its label and protocol, all three required when
 * decoding.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ConfigUriResponse(
    val uri: String,
    val label: String,
    val protocol: String,
)
