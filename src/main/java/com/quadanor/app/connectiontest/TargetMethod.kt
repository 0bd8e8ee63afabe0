package com.quadanor.app.connectiontest

import kotlinx.serialization.Serializable

/** One concrete transport+port the server is known to listen on. */
@Serializable
data class TargetMethod(
    val transport: String,
    val host: String? = null,
    val port: Int,
    val tls: Boolean = false,
    val sni: String? = null
) {
    // Renders only the transport; host, port, tls and sni are left out.
    override fun toString() = "TargetMethod($transport)"
}
