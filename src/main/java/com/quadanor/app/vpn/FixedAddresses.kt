/*
 * Maps the external hosts, sockets and URLs the VPN code uses to overrides read from a system
 * property, and leaves unnamed ones as they are. Entries with no '=' are skipped, and when a name
 * appears twice, toMap keeps the later pair.
 */
package com.quadanor.app.vpn

import java.net.InetSocketAddress

/**
 * The outside addresses the VPN code names (reachability and traffic-verification targets, DNS
 * servers, the API hosts kept off the tunnel, the public-IP trace URL). The system property
 * `quadanor.fixedAddresses` points any of them elsewhere, as comma-separated `name=replacement`
 * pairs, e.g. `8.8.8.8:53=127.0.0.1:5353,captive.apple.com:80=localhost:8080,route-one.example=localhost`,
 * so that runs and tests reach only this machine. A name with no pair keeps the code's own value.
 */
internal object FixedAddresses {

    const val PROPERTY = "quadanor.fixedAddresses"

    // Read on every use, so a setting made after start-up still applies.
    private fun replacements(): Map<String, String> =
        System.getProperty(PROPERTY).orEmpty().split(',').mapNotNull { pair ->
            pair.split('=', limit = 2).takeIf { it.size == 2 }?.let { it[0].trim() to it[1].trim() }
        }.toMap()

    /** [value] (a host name, an address or a URL) or its replacement. */
    fun of(value: String): String = replacements()[value] ?: value

    /** [host]:[port], or its replacement: a "host:port" pair, else the host's own replacement. */
    fun socket(host: String, port: Int): InetSocketAddress {
        // A pair keyed by host:port wins; otherwise only the host is looked up, e.g.
        // dns:53=localhost:5353 gives localhost port 5353, while dns=localhost keeps port 53.
        val replaced = replacements()["$host:$port"] ?: return InetSocketAddress(of(host), port)
        // The replacement is split at its last colon, so the text after it must be a number for
        // toInt to succeed.
        return InetSocketAddress(replaced.substringBeforeLast(':'), replaced.substringAfterLast(':').toInt())
    }
}
