/*
 * Serializable response giving a label, a protocol and a list of ConfigRoute entries.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * Fields with default values may be left out when decoding and then become null or false.
 */
@Serializable
data class ConfigRoutesResponse(
    val label: String,
    val protocol: String,
    val routes: List<ConfigRoute>,
    val speedTestHost: String? = null,
    val premiumTransport: Boolean = false,
    val iranRelayTransport: Boolean = false,
)
