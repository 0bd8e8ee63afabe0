package com.quadanor.app.connectiontest

/**
 * One throughput reading. [downMbps] and [upMbps] are download and upload rates; any of the
 * values may be null.
 */
data class SpeedSample(
    val downMbps: Float?,
    val upMbps: Float?,
    val tunnelPingMs: Int?
)
