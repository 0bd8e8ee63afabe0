/*
 * Serializable VPN configuration record whose protocol field may be absent.
 */
package com.quadanor.app.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VpnConfig(
    val id: String,
    val label: String,
    val uuid: String,
    val nodeId: String,
    val expiresAt: String? = null,
    val isActive: Boolean,
    @SerialName("protocol") val protocolType: String? = null,
) {
    /**
     * A null protocol, including one omitted from the JSON, yields "vless".
     */
    val resolvedProtocol: String get() = protocolType ?: "vless"
}
