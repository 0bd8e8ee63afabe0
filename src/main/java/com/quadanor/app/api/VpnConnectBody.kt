/*
 * Serializable pairing of a node name with a protocol string.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class VpnConnectBody(
    val nodeName: String,
    val protocol: String,
)
