/*
 * Serializable record of one VPN node; only id, countryCode and isOnline lack defaults, so
 * decoding requires them.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class VpnNode(
    val id: String,
    val countryCode: String,
    val city: String? = null,
    val displayName: String? = null,
    val isOnline: Boolean,
    val supportsPremium: Boolean = false,
    val supportsIranRelay: Boolean = false,
    val load: Int? = null,
    val autoScore: Int? = null
)
