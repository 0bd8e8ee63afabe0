/*
 * Serializable route entry holding a transport name, a URI string and an integer order.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ConfigRoute(
    val transport: String,
    val uri: String,
    val order: Int,
)
