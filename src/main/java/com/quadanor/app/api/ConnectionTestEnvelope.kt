package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * v defaults to 1; kotlinx leaves defaults out of output unless encodeDefaults is set.
 */
@Serializable
data class ConnectionTestEnvelope(
    val v: Int = 1,
    val serverKey: String,
    val nonce: String,
    val data: String,
) {
    // Only the version is included in the text form.
    override fun toString(): String = "ConnectionTestEnvelope(v=$v)"
}
