/*
 * Reserves a loopback port for the engine's HTTP inbound and keeps it in endpoint while the tunnel
 * runs. newInbound is called when a tunnel config is built, and clear is called when the tunnel
 * stops.
 */
package com.quadanor.app.vpn

import java.net.InetAddress
import java.net.ServerSocket

/**
 * The local HTTP proxy inbound the engine serves on 127.0.0.1 while a tunnel runs. The speed test
 * and the public-IP lookup send their requests through it, so they travel the tunnel rather than the
 * default network.
 */
object SpeedTestProxy {

    /** Where the proxy listens on 127.0.0.1. */
    data class Endpoint(val port: Int)

    /** Set while a tunnel config carries the inbound; null when no tunnel runs. */
    @Volatile
    var endpoint: Endpoint? = null
        private set

    /**
     * The inbound for a new tunnel config, on a loopback port free right now. The engine opens it
     * when the config starts.
     */
    fun newInbound(): String {
        // Binding port 0 lets the system pick a free loopback port, and use closes the socket at
        // once so the engine can bind that port itself.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        endpoint = Endpoint(port)
        return "{\"type\":\"http\",\"tag\":\"speedtest-in\",\"listen\":\"127.0.0.1\",\"listen_port\":$port}"
    }

    /** Forgets the endpoint once the tunnel is stopped. */
    fun clear() {
        endpoint = null
    }
}
