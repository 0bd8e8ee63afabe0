package com.quadanor.app.ui

/**
 * Equality compares all three fields, not just key.
 */
data class ConnectionMethod(val key: String, val label: String, val detail: String)

/**
 * The methods the user can pick, keyed as the routes name their transports. "auto" lets the failover
 * chain choose; a "cdn" method needs the premium entitlement and "cyberport_ai_ir" the Iran relay one.
 */
val CONNECTION_METHODS: List<ConnectionMethod> = listOf(
    ConnectionMethod("auto", "Auto", "auto"),
    ConnectionMethod("reality", "Reality", "direct"),
    ConnectionMethod("trojan", "Trojan", "direct"),
    ConnectionMethod("shadowsocks", "Shadowsocks", "direct"),
    ConnectionMethod("hysteria2", "Hysteria2", "direct"),
    ConnectionMethod("cyberport_premium", "Premium", "cdn"),
    ConnectionMethod("cloudflare", "CDN", "cdn"),
    ConnectionMethod("azure-relay", "Cloud relay", "cdn"),
    ConnectionMethod("azure-afd", "Cloud front door", "cdn"),
    ConnectionMethod("azure-appgw", "Cloud gateway", "cdn"),
    ConnectionMethod("cyberport_ai_ir", "Iran relay", "relay"),
)

