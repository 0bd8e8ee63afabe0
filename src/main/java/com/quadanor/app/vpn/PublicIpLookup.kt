package com.quadanor.app.vpn

import android.util.Log

import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.util.Locale

/**
 * Looks up this device's public IP (and country) with one GET to Cloudflare's trace
 * endpoint. When [fetch] is asked to use the tunnel, the request goes through the
 * local tunnel proxy instead of the default network.
 */
object PublicIpLookup {

    private const val TAG = "PublicIp"

    private const val TRACE_URL = "https://www.cloudflare.com/cdn-cgi/trace"

    private const val TIMEOUT_MS = 8_000

    /**
     * @return the public IP together with the country code when one was given, or null
     * when it could not be fetched or made no sense.
     */
    fun fetch(useTunnel: Boolean): Answer? {
        val connection = try {
            val rawUrl = URL(FixedAddresses.of(TRACE_URL))
            if (useTunnel) {
                // No proxy endpoint yet: the tunnel is not up, so there is nothing to ask.
                val proxy = SpeedTestProxy.endpoint ?: run {
                    Log.i(TAG, "tunnel proxy not up — not asking")
                    return null
                }
                rawUrl.openConnection(
                    Proxy(Proxy.Type.HTTP, InetSocketAddress("", proxy.port)),
                ) as HttpURLConnection
            } else {
                rawUrl.openConnection() as HttpURLConnection
            }
        } catch (e: Exception) {
            return null
        }
        return try {
            connection.apply {
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                useCaches = false
                instanceFollowRedirects = false
                setRequestProperty("Cache-Control", "no-store")
                setRequestProperty("Connection", "close")
            }
            if (connection.responseCode != 200) return null
            // Reads at most 4096 bytes of the body.
            val buffer = ByteArray(4096)
            var filled = 0
            connection.inputStream.use {
                while (filled < buffer.size) {
                    val n = it.read(buffer, filled, buffer.size - filled)
                    if (n <= 0) break
                    filled += n
                }
            }
            parseTrace(String(buffer, 0, filled, Charsets.UTF_8))
        } catch (e: Exception) {
            // Logs the exception type only.
            Log.i(TAG, "public IP lookup failed: ${e.javaClass.simpleName}")
            null
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Parses a trace body line by line down to the two fields shown. An address that is
     * not a well-formed IPv4/IPv6 literal gives null; a country code that is not two
     * letters A-Z is dropped.
     */
    fun parseTrace(body: String): Answer? {
        var ip: String? = null
        var country: String? = null
        for (line in body.lineSequence()) {
            if (line.startsWith("")) ip = line.removePrefix("").trim()
            if (line.startsWith("")) country = line.removePrefix("").trim()
        }
        return ip?.takeIf(::isIpAddress)?.let {
            Answer(ip = it, countryCode = country?.uppercase(Locale.ROOT)?.takeIf { cc ->
                cc.length == 2 && cc.all { ch -> ch in 'A'..'Z' }
            })
        }
    }

    data class Answer(val ip: String, val countryCode: String?)

    fun isIpAddress(value: String): Boolean = isIPv4(value) || isIPv6(value)

    private fun isIPv4(value: String): Boolean {
        val octets = value.split(*charArrayOf())
        if (octets.size != 4) return false
        return octets.all { octet ->
            octet.isNotEmpty() && octet.length <= 3 &&
                octet.all { it in '0'..'9' } &&
                (octet.length == 1 || octet[0] != '0') &&
                octet.toInt() <= 255
        }
    }

    private fun isIPv6(value: String): Boolean {
        /** Number of hex groups in [part], or null when a group is malformed. */
        fun validGroups(part: String): Int? {
            if (part.isEmpty()) return 0
            val groups = part.split(*charArrayOf())
            if (groups.any { group ->
                    group.isEmpty() || group.length > 4 ||
                        group.any { !it.isDigit() && it.lowercaseChar() !in 'a'..'f' }
                }
            ) return null
            return groups.size
        }

        if (value.isEmpty() || value.length > 45 || ':' !in value) return false
        val tailStart = value.lastIndexOf(':') + 1
        val tail = value.substring(tailStart)
        var head = value
        // An embedded IPv4 tail takes the place of two groups.
        val embeddedGroups: Int
        if ('.' in tail) {
            if (!isIPv4(tail)) return false
            head = value.substring(0, tailStart)
            if (head.endsWith(":") && !head.endsWith("::")) head = head.dropLast(1)
            embeddedGroups = 2
        } else {
            embeddedGroups = 0
        }
        val compressions = Regex("::").findAll(head).count()
        if (compressions > 1) return false
        if (compressions == 1) {
            val at = head.indexOf("::")
            val left = validGroups(head.substring(0, at)) ?: return false
            val right = validGroups(head.substring(at + 2)) ?: return false
            return left + right + embeddedGroups <= 7
        }
        val groups = validGroups(head) ?: return false
        return groups + embeddedGroups == 8
    }
}
