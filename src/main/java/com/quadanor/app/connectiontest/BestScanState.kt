package com.quadanor.app.connectiontest

/** State of the best-scan: its phase, the scanned rows and the best row found. */
data class BestScanState(
    val open: Boolean = false,
    val phase: ScanPhase = ScanPhase.Idle,
    val rows: List<ScanRow> = emptyList(),
    val best: ScanRow? = null,
    val includeSpeed: Boolean = false,
    val speedTested: Boolean = false,
) {
    /**
     * True only while loading, checking or speed testing; every other phase, including Idle,
     * counts as stopped.
     */
    val running: Boolean
        get() = phase is ScanPhase.Loading || phase is ScanPhase.Checking || phase is ScanPhase.SpeedTesting
}
