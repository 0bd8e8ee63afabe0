/*
 * Contract between the scan and the VPN layer. connectForConnectionTest and
 * restoreAfterConnectionTest take the same token, and restore receives a TunnelSnapshot taken by
 * snapshotForConnectionTest. Implementations can read connectionTestPreempted to tell whether the
 * user has taken the tunnel back.
 */
package com.quadanor.app.connectiontest

/**
 * The port through which [BestConnectionScanner] borrows the VPN tunnel for its speed phase: it
 * remembers the tunnel, stops it, connects each candidate in turn and afterwards restores what was
 * there. Implemented by the VPN view model.
 */
interface ConnectionTestTunnel {

    /** What a candidate connect gives the speed test: the host to measure against, if the routes named one. */
    data class Connected(val speedTestHost: String?)

    /** True once the user took the tunnel back (a connect or disconnect of their own) during the test. */
    val connectionTestPreempted: Boolean

    fun hasVpnPermission(): Boolean

    /** The tunnel as it is now; [savedNodeId] names the node when the tunnel cannot tell. */
    fun snapshotForConnectionTest(savedNodeId: String?): TunnelSnapshot

    fun beginConnectionTest()

    suspend fun stopForConnectionTest()

    /** Connects [nodeId] over [transport]; null when that transport did not come up. */
    suspend fun connectForConnectionTest(token: String, nodeId: String, transport: String): Connected?

    fun endConnectionTest()

    /**
     * This is not a suspend function, so it returns without waiting for the tunnel to be back up.
     */
    fun restoreAfterConnectionTest(token: String, snapshot: TunnelSnapshot)
}
