package com.quadanor.app.connectiontest

/** One row of the scan grid: a (node, transport) pair with both probe results. */
data class ScanRow(
    val nodeId: String,
    val name: String,
    val shortName: String,
    val countryCode: String,
    val transport: String,
    val status: ProbeStatus,
    val tcpMs: Int? = null,
    val tlsMs: Int? = null,
    val speed: SpeedSample? = null,
    /** True when the speed test could not connect. */
    val speedConnectFailed: Boolean = false,
) {
    /**
     * A node has one row per transport, so nodeId alone does not identify a row.
     */
    val key: String get() = "$nodeId|$transport"
}
