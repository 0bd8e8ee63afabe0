package com.quadanor.app.connectiontest

/** Lifecycle of a scan. */
sealed interface ScanPhase {
    data object Idle : ScanPhase

    data object Loading : ScanPhase

    /**
     * Progress counts for the probe pass, done out of total, e.g. 3 of 12.
     */
    data class Checking(val done: Int, val total: Int) : ScanPhase

    /**
     * Names the row under speed test by its short name and transport.
     */
    data class SpeedTesting(
        val index: Int,
        val total: Int,
        val shortName: String,
        val transport: String,
        val fraction: Float,
    ) : ScanPhase

    data object Done : ScanPhase

    /** A scan could not start; tooMany = too many scans were requested. */
    data class Failed(val tooMany: Boolean) : ScanPhase
}
