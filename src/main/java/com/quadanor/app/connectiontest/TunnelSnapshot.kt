package com.quadanor.app.connectiontest

/**
 * The subset of tunnel state a test needs to remember: whether the tunnel was connected, and to
 * which node and over which transport.
 */
data class TunnelSnapshot(
    val connected: Boolean,
    val nodeId: String?,
    val transport: String?
)
