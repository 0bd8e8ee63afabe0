package com.quadanor.app.ui

import android.app.Application
import android.content.Intent
import android.net.VpnService
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.quadanor.app.api.ConfigRoute
import com.quadanor.app.connectiontest.ConnectionTestTunnel
import com.quadanor.app.connectiontest.TunnelSnapshot
import com.quadanor.app.vpn.QuadaNorService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the VPN UI state and drives device registration, location switches and the
 * hand-off to and from the connection test.
 */
class VpnViewModel(application: Application) : AndroidViewModel(application), ConnectionTestTunnel {

    internal val _state = MutableStateFlow(VpnUiState())
    val state: StateFlow<VpnUiState> = _state.asStateFlow()

    private var sseJob: Job? = null
    private var loadJob: Job? = null
    private var registrationJob: Deferred<DeviceRegistration>? = null

    /** Bumped on [signOut] so in-flight async work can tell that the session changed. */
    @Volatile internal var sessionEpoch = 0
    private var connectJob: Job? = null
    internal var failoverJob: Job? = null
    private var cooldownJob: Job? = null
    private var lastConnected: q4.j_2? = null

    /** The last connection's re-dialable route + credentials; see [LastSession]. */
    @Volatile private var lastSession: LastSession? = null

    /** Whether DNS was found broken on the running tunnel; cleared on [signOut]. */
    @Volatile private var dnsBrokenOnTunnel = false

    private var pendingConnectLog: q4.p_2? = null

    /** Failure reason of the current/last connection attempt, if any. */
    @Volatile private var lastTierError: String? = null

    /**
     * Registers this device with the backend.
     *
     * Returns the registration that is already running if there is one, so a second
     * registration is never started. A persisted device id is reused as is unless
     * [awaitPermission] asks for a fresh registration, which then runs on viewModelScope
     * via [performRegistration].
     *
     * @param awaitPermission When true, a persisted device id is ignored and the device
     *   registers again.
     * @param intendsToConnect When true, the outcome is passed to [raiseDevicePrompt]
     *   once it is known.
     */
    fun registerDevice(token: String, awaitPermission: Boolean, intendsToConnect: Boolean): Deferred<DeviceRegistration> {
        val existing = registrationJob
        // A registration still in flight is shared even when awaitPermission asks for a fresh one.
        // A finished one is never reused, so a later call re-reads the persisted id or registers
        // again.
        val deferred = if (existing != null && existing.isActive) {
            existing
        } else {
            // A persisted device id means the device is already registered; skip the
            // exchange unless a fresh registration was asked for.
            val registeredDeviceId =
                if (awaitPermission) null else getSessionPrefs().deviceId
            if (registeredDeviceId != null) {
                // This Deferred is already complete and is not stored in registrationJob, so a
                // following call checks the persisted id again.
                CompletableDeferred<DeviceRegistration>().apply {
                    complete(DeviceRegistration.Registered(registeredDeviceId))
                }
            } else {
                // Runs on viewModelScope, not the caller's scope, so the shared Deferred
                // outlives the screen that asked for it.
                viewModelScope.async { performRegistration(token) }.also { registrationJob = it }
            }
        }
        // Every call that intends to connect waits on the Deferred on its own, so two such callers
        // sharing one registration each raise the prompt.
        if (intendsToConnect) viewModelScope.launch { raiseDevicePrompt(deferred.await()) }
        return deferred
    }

    override fun restoreAfterConnectionTest(token: String, snapshot: TunnelSnapshot) {
        val nodeId = snapshot.nodeId
        // Restore only a tunnel that was counted as connected and has a node to dial, otherwise
        // the test leaves the VPN off.
        if (nodeId == null || !snapshot.connected) return
        startConnect(token, nodeId, null, snapshot.transport)
    }

    /** Seeds [VpnUiState.isVerified]. Monotonic: only false -> true is applied, so a
     *  later false never clears a verification already made. */
    fun seedVerified(verified: Boolean) {
        if (!verified) return
        val s = _state.value
        if (s.isVerified) return
        _state.value = s.copy(isVerified = true)
    }

    /** Records the selected protocol in [SessionPrefs] and in the UI state. */
    fun selectProtocol(key: String) {
        // The preference is written even when the UI state already holds this key.
        getSessionPrefs().selectedProtocol = key
        val s = _state.value
        if (s.selectedProtocol != key) _state.value = s.copy(selectedProtocol = key)
    }

    /** Stores the user's plan name in [SessionPrefs] and the UI state. Null or blank
     *  names are ignored, so a good cached name is never overwritten with nothing. */
    fun setPlanName(name: String?) {
        if (name.isNullOrBlank()) return
        getSessionPrefs().planName = name
        _state.value = _state.value.copy(planName = name)
    }

    /**
     * Logout: stops the tunnel and the event stream, cancels pending work and resets
     * the UI state for the next account.
     */
    fun signOut() {
        disconnect()
        stopSse()
        // Invalidate in-flight async work started under the old session.
        sessionEpoch++
        loadJob?.cancel()
        loadJob = null
        // Cancelled so that a registration started under the old token cannot be handed to the
        // next account.
        registrationJob?.cancel()
        registrationJob = null
        cooldownJob?.cancel()
        cooldownJob = null
        lastSession = null
        lastConnected = null
        pendingConnectLog = null
        lastTierError = null
        dnsBrokenOnTunnel = false
        // Only the connection status carries over; everything else goes back to defaults.
        _state.value = VpnUiState(status = _state.value.status)
    }

    override fun snapshotForConnectionTest(token: String?): TunnelSnapshot {
        val state = _state.value
        // CONNECTING and reconnecting count as connected, so a tunnel still coming up is also
        // stopped for the test and restored afterwards.
        val connected = state.status == VpnStatus.CONNECTED ||
            state.status == VpnStatus.CONNECTING ||
            state.isReconnecting
        return TunnelSnapshot(
            connected = connected,
            nodeId = currentNodeId() ?: token,
            transport = state.activeTransport,
        )
    }

    fun startSse(token: String) {
        // Cancelling first keeps at most one event stream listener running.
        sseJob?.cancel()
        this.sseJob = viewModelScope.launch { listenToServerEvents(token) }
    }

    override suspend fun stopForConnectionTest() {
        val state = _state.value
        // The UI status alone can lag the service. The early return needs both an idle UI and no
        // tunnel or connect/failover work still running.
        val vpnIdle = state.status == VpnStatus.DISCONNECTED || state.status == VpnStatus.METHOD_FAILED
        val noLiveServiceWork = !QuadaNorService.isTunnelUp() &&
            failoverJob?.isActive != true &&
            connectJob?.isActive != true
        if (vpnIdle && noLiveServiceWork) return
        stopTunnelInternally()
    }

    fun stopSse() {
        sseJob?.cancel()
        sseJob = null
    }

    /** Connects to [requestedNodeId], first taking down a tunnel that is up or coming up. */
    fun switchLocation(token: String, requestedNodeId: String): Job = viewModelScope.launch {
        val current = _state.value
        // With nothing up or coming up, connect directly without a disconnect round-trip.
        if (current.status != VpnStatus.CONNECTED && current.status != VpnStatus.CONNECTING &&
            !current.isReconnecting
        ) {
            connect(token, requestedNodeId)
            return@launch
        }
        disconnect()
        // If the old tunnel doesn't report down in time, force DISCONNECTED before reconnecting.
        if (!waitUntilDisconnected(5000L)) {
            _state.value = _state.value.copy(status = VpnStatus.DISCONNECTED)
        }
        connect(token, requestedNodeId)
    }

    /** Aligns the UI status with the tunnel service's actual state, unless a connect or
     *  disconnect is in progress. */
    fun syncWithRunningTunnel() {
        // A connect or disconnect in progress owns the status, and the service's state would
        // overwrite it mid-transition.
        if (_state.value.status == VpnStatus.CONNECTING || _state.value.status == VpnStatus.DISCONNECTING) return
        val tunnelUp = QuadaNorService.isTunnelUp()
        // Nothing changes when the service and the UI agree. Because only CONNECTED counts as up
        // here, a status such as METHOD_FAILED with the tunnel down is left alone, and only a
        // stale CONNECTED is reset.
        if (tunnelUp == (_state.value.status == VpnStatus.CONNECTED)) return
        if (tunnelUp) {
            _state.value = _state.value.copy(
                status = VpnStatus.CONNECTED,
                lastError = null,
                activeTransport = _state.value.activeTransport ?: QuadaNorService.connectedTransport,
                hasConnectedOnce = true,
            )
            // A connectedAtMs of zero or less is treated as unknown, and the timer then counts
            // from now.
            startElapsedTimer(QuadaNorService.connectedAtMs.takeIf { it > 0L } ?: System.currentTimeMillis())
            return
        }
        _state.value = _state.value.copy(
            status = VpnStatus.DISCONNECTED,
            activeTransport = null,
            connectedNodeId = null,
        )
        stopElapsedTimer()
    }

    /** The system's VPN consent intent, or null when permission is already granted. */
    fun vpnPermissionIntent(): Intent? = VpnService.prepare(getApplication<Application>())

    /** Route, config and credentials of the last connection, kept in memory so it can
     *  be dialed again. */
    data class LastSession(
        val routes: List<ConfigRoute>,
        val configId: String,
        val label: String,
        val protocol: String,
        val token: String,
        /** Host for connection tests, if the backend gave one. */
        val speedTestHost: String? = null,
    )
}
