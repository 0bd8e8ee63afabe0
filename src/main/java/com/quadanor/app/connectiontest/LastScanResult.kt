/*
 * Serializable record of one scan result, stored and read back whole. Entries saved without
 * downMbps still decode, because the missing field falls back to null.
 */
package com.quadanor.app.connectiontest

import kotlinx.serialization.Serializable

/** The best row of the last finished scan, kept in preferences for the entry card and the connection tab. */
@Serializable
data class LastScanResult(
    val nodeId: String,
    val nodeName: String,
    val countryCode: String,
    val transport: String,
    val tcpMs: Int,
    val downMbps: Float? = null,
    val completedAtMs: Long,
) {
    // The cards read the same values under their own names.
    val shortName: String get() = nodeName
    /**
     * These aliases are getters with no backing field, so they are not serialized and always match
     * nodeName, tcpMs or completedAtMs.
     */
    val displayName: String get() = nodeName
    val pingMs: Int get() = tcpMs
    val atMs: Long get() = completedAtMs
    val scannedAtMillis: Long get() = completedAtMs
}
