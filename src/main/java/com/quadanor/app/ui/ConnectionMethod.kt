package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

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

/** The label of a route's [transport], as the method list names it; a transport not in the list shows as it is. */
fun methodDisplayLabel(transport: String): String =
    CONNECTION_METHODS.firstOrNull { it.key == transport }?.label ?: transport

/** Icon and tint of a [transport] by its kind: direct, through a CDN, or through a relay. */
fun methodVisual(transport: String?): Pair<ImageVector, Color> =
    when (CONNECTION_METHODS.firstOrNull { it.key == transport }?.detail) {
        "cdn" -> Icons.Filled.Cloud to AppColors.sky
        "relay" -> Icons.Filled.SwapHoriz to AppColors.indigo
        "direct" -> Icons.Filled.Bolt to AppColors.green
        else -> Icons.Filled.AutoAwesome to AppColors.red
    }
