package com.quadanor.app.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quadanor.app.R
import com.quadanor.app.api.ApiException
import com.quadanor.app.connectiontest.ConnectionTestTunnel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Owns the VPN UI state and the tunnel, and serves as the [ConnectionTestTunnel]
 * the connection test drives.
 */
class VpnViewModel(
) : ViewModel(), ConnectionTestTunnel {

    companion object {
        private const val TAG = "VpnViewModel"
    }

    // The VPN UI state, written by the ViewModel's own mutators.
    internal val _state = MutableStateFlow(VpnUiState())
    /** Job running the elapsed-time ticker — cancelled by stopElapsedTimer. */
    private var timerJob: Job? = null

    // ── Elapsed-time ticker ──────────────────────────────────────────────────
    // Runs while connected: ticks every second, updates elapsedMs in state.
    // Resets to 0 in stopElapsedTimer.
    private fun startElapsedTimer(connectedAt: Long = System.currentTimeMillis()) {
        // Cancelling first keeps two tickers from running at once.
        timerJob?.cancel()
        _state.value = _state.value.copy(connectedAt = connectedAt)
        timerJob = viewModelScope.launch {
            while (true) {
                _state.value = _state.value.copy(
                    elapsedMs = System.currentTimeMillis() - connectedAt,
                )
                delay(1_000)
            }
        }
    }

    // ── Free-trial cooldown timer ────────────────────────────────────────────
    // Counts the cooldown down in a background coroutine — tunnel already stopped by disconnect().
    private var cooldownJob: Job? = null

    internal fun startTrialCooldown(cooldownSeconds: Int) {
        // Stop the tunnel before the cooldown starts.
        disconnect()
        // Cancelling first keeps two countdowns from writing interleaved values.
        cooldownJob?.cancel()
        _state.value = _state.value.copy(
            freeTrialCooldownUntil  = cooldownSeconds,
            errorMessage            = locStr(R.string.error_trial_paused),
        )
        cooldownJob = viewModelScope.launch {
            // With 10, this ticks ten times and ends at 0. With zero or a negative value the loop
            // never runs, and the state keeps the value as given.
            var remaining = cooldownSeconds
            while (remaining > 0) {
                delay(1_000)
                remaining--
                _state.value = _state.value.copy(freeTrialCooldownUntil = remaining)
            }
        }
    }

    private fun stopElapsedTimer() {
        timerJob?.cancel()
        timerJob = null
        _state.value = _state.value.copy(elapsedMs = 0, isTimerRunning = false, connectedAt = 0)
    }

    /** True while stopTunnelInternally is calling disconnect(). */
    private var testStopInProgress = false
    /** True while a connection test is running. */
    @Volatile private var connectionTestActive = false
    /** The connection test was preempted by a manual disconnect. */
    @Volatile private var testPreempted = false
    /** Hard connect deadline of the tunnel tier, in ms. */
    private val tierHardDeadlineMs: Long = 35_000L

    private suspend fun stopTunnelInternally(): Any? {
        // Reset in finally so a throwing disconnect() cannot leave the flag stuck at true.
        testStopInProgress = true
        try {
            disconnect()
        } finally {
            testStopInProgress = false
        }
        // Poll until disconnected, with a 8-second timeout.
        val disconnected = waitUntilDisconnected(maxWaitMs = 8_000L)
        // Forced recovery if the disconnect path did not reach a terminal state on its own.
        if (!disconnected) {
            // Forces a terminal state after 8 s without DISCONNECTED, so later connects do not see
            // a stale CONNECTING or CONNECTED status.
            _state.value = _state.value.copy(
                status = VpnStatus.DISCONNECTED,
                activeTransport = null,
                speedTestHost = null,
            )
            stopElapsedTimer()
        }
        // Returns null when the stop is not confirmed within 5 s, so callers cannot tell a timeout
        // from a null result.
        return withTimeoutOrNull(5_000L) {
            SwitchTunnelBridge.awaitStopped()
        }
    }

    /** Waits until tunnel reaches DISCONNECTED or timeout elapses. Returns true if confirmed. */
    private suspend fun waitUntilDisconnected(maxWaitMs: Long): Boolean {
        val deadline = System.currentTimeMillis() + maxWaitMs
        while (System.currentTimeMillis() < deadline) {
            if (_state.value.status == VpnStatus.DISCONNECTED) return true
            delay(150)
        }
        // Rechecks after the deadline so a status change during the last 150 ms delay still
        // counts. With maxWaitMs of 0 this is the only check.
        return _state.value.status == VpnStatus.DISCONNECTED
    }

    // ── Device-limit intercept ─────────────────────────────────────────────
    // A call hit a 403 "device_required": re-register the device once, then retry
    // [block]. A reached limit or a device bound elsewhere raises the device prompt;
    // those and an expired session end in DeviceRegistrationBlocked. A failed
    // registration rethrows the original error.
    internal suspend fun <T> withDeviceRetry(publicKey: String, block: suspend () -> T): T {
        return try {
            block()
        } catch (e: ApiException) {
            // Every other ApiException and every non-ApiException error passes through without
            // re-registering.
            if (e.code != "device_required") throw e
            Log.w(TAG, "403 device_required — re-registering once")
            // Registration runs at most once per call, so block runs at most twice. An error from
            // the retried block propagates unchanged.
            when (val reg = registerDevice(publicKey, true, false).await()) {
                is DeviceRegistration.Registered -> block()
                is DeviceRegistration.LimitReached,
                is DeviceRegistration.BoundElsewhere -> {
                    raiseDevicePrompt(reg)
                    throw DeviceRegistrationBlocked()
                }
                is DeviceRegistration.SessionExpired -> throw DeviceRegistrationBlocked()
                is DeviceRegistration.Failed -> throw e
            }
        }
    }

    /**
     * Enters connection-test mode: marks the test active, clears any earlier
     * preemption and cancels a pending reconnect.
     */
    override fun beginConnectionTest() {
        connectionTestActive = true
        // Cleared here so a preemption from an earlier test cannot abort this one.
        testPreempted = false
        // Cancel a pending reconnect so it cannot fight the test tunnel.
        cancelReconnect()
    }

    /** Clears errorMessage. */
    fun clearError() {
        _state.value = _state.value.copy(errorMessage = null)
    }

    /** Clears errorMessage. */
    fun clearErrorMessage() {
        _state.value = _state.value.copy(errorMessage = null)
    }

    // ── Connect ──────────────────────────────────────────────────────────

    fun connect(token: String, requestedNodeId: String): Job {
        return startConnect(token, requestedNodeId, null, null)
    }

    // ── Connection-test connect (ConnectionTestTunnel) ────────────────
    // Awaits connectionFinished (not `connected`) so CONNECTING is not mistaken
    // for a live tunnel. Reports Connected only when the requested transport
    // actually came up; otherwise the tunnel is stopped and null is returned.
    override suspend fun connectForConnectionTest(
        token: String,
        nodeId: String,
        transport: String,
    ): ConnectionTestTunnel.Connected? {
        // If the test was preempted before we got here, do not start the tunnel.
        if (connectionTestPreempted) return null

        // The node must be in the currently loaded node list.
        if (!_state.value.nodes.any { it.id == nodeId }) return null

        val connectJob = startConnect(token, nodeId, transport, null)
        // Wait for the attempt to finish (CONNECTED, DISCONNECTED, or ERROR).
        val finished = withTimeoutOrNull(tierHardDeadlineMs + 30_000L) {
            connectionFinished(connectJob)
        }

        // Preempted while connecting: report nothing.
        if (connectionTestPreempted) {
            return null
        }

        // One snapshot, so status and transport are judged from the same state.
        val s = _state.value
        return if (finished != null &&
            s.status == VpnStatus.CONNECTED &&
            s.activeTransport == transport
        ) {
            // A tunnel that connected over a different transport than requested is not reported;
            // it is stopped instead.
            ConnectionTestTunnel.Connected(s.speedTestHost)
        } else {
            stopTunnelInternally()
            null
        }
    }

    fun consumeDevicePrompts() {
        _state.value = _state.value.copy(
            deviceLimitReached = false,
            deviceBoundElsewhere = false,
            devicePrompt = null,
        )
    }

    fun consumeForceLogout() {
        _state.value = _state.value.copy(forceLogout = false)
    }
}
