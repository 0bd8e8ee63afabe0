package com.quadanor.app.ui

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.VpnService
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import com.quadanor.app.connectiontest.BestConnectionScanner
import com.quadanor.app.connectiontest.ConnectionTestTunnel
import com.quadanor.app.vpn.PublicIpModel
import com.quadanor.app.vpn.QuadaNorService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class VpnViewModel(application: Application) : AndroidViewModel(application), ConnectionTestTunnel {
    @Volatile
    private var userInitiatedDisconnect = false
    private var reconnectJob: Job? = null

    private var connectJob: Job? = null
    private var failoverJob: Job? = null
    @Volatile
    private var failoverInProgress = false

    private var connectWatchdog: Job? = null

    @Volatile
    private var connectIntent = 0L

    @Volatile
    private var testPreempted = false

    override val connectionTestPreempted: Boolean get() = testPreempted

    @Volatile
    private var connectionTestActive = false
    private var testStopInProgress = false

    private val _state = MutableStateFlow(VpnUiState())
    val state: StateFlow<VpnUiState> = _state.asStateFlow()

    val bestConnection: BestConnectionScanner by lazy { BestConnectionScanner(getApplication(), this) }
    val publicIp: PublicIpModel by lazy { publicIpFor(this) }

    private val receiver: BroadcastReceiver

    fun disconnect() {

            // Marks the running connection test as preempted by the user, but not while the test
            // is already being stopped.
            if (connectionTestActive && !testStopInProgress) testPreempted = true
            userInitiatedDisconnect = true
            connectIntent++
            val failoverWasActive = failoverInProgress ||
                failoverJob?.isActive == true ||
                reconnectJob?.isActive == true
            // Failover and reconnect activity is sampled before these jobs are cancelled, because
            // afterwards the check would always read false.
            connectJob?.cancel(); connectJob = null
            failoverJob?.cancel(); failoverJob = null
            failoverInProgress = false
            cancelReconnect()
            pendingConnectLog = null
            val appCtx = getApplication<Application>()
            // Nothing running and nothing pending: settle the state right away.
            if (!QuadaNorService.isServiceAlive() && !failoverWasActive &&
                _state.value.status != VpnStatus.CONNECTED
            ) {
                QuadaNorService.clearSavedSession(appCtx)
                connectWatchdog?.cancel()
                _state.value = _state.value.copy(status = VpnStatus.DISCONNECTED, taskClosed = false, activeTransport = null, connectedServer = null)
                stopElapsedTimer()
                return
            }
            _state.value = _state.value.copy(status = VpnStatus.DISCONNECTING)
            val intent = Intent(appCtx, QuadaNorService::class.java)
            intent.action = "com.quadanor.vpn.STOP"
            // Tries startForegroundService first and falls back to startService. If both fail, it
            // only logs, and the watchdog below still settles the state.
            runCatching { appCtx.startForegroundService(intent) }
                .recoverCatching { appCtx.startService(intent) }
                .onFailure { Log.w("VpnViewModel", "STOP not delivered: ${it.javaClass.simpleName}") }
            connectWatchdog?.cancel()
            // Fall back to DISCONNECTED if the service never confirms the stop.
            connectWatchdog = viewModelScope.launch {
                delay(5000)
                if (_state.value.status == VpnStatus.DISCONNECTING) {
                    _state.value = _state.value.copy(status = VpnStatus.DISCONNECTED)
                    stopElapsedTimer()
                }
            }

    }

    override fun endConnectionTest() {
        connectionTestActive = false
    }

    fun dismissExpiredBanner() {
        _state.value = _state.value.copy(showExpiredBanner = false)
    }

    fun enforceDeviceStillValid(token: String): Job = viewModelScope.launch {
        val myId = sessionPrefs.getDeviceId() ?: return@launch
        val epoch = sessionEpoch
        val resp = runCatching {
            com.quadanor.app.api.listDevices(token, sessionPrefs.deviceFingerprint)
        }.getOrNull() ?: return@launch
        val stillActive = resp.devices.any { it.id == myId && it.status == "active" }
        // The epoch taken before the request must still match, so a reply that arrives after the
        // session changed cannot revoke the new session.
        if (!stillActive && epoch == sessionEpoch) {
            disconnect()
            sessionPrefs.setDeviceId(null)
            ApiClient.deviceId = null
            sessionPrefs.clearSession()
            stopSse()
            _state.value = _state.value.copy(errorMessage = locStr(R.string.error_device_revoked), sessionExpired = true)
        }
    }

    /**
     * prepare returns null when VPN permission is already granted.
     */
    override fun hasVpnPermission(): Boolean = VpnService.prepare(getApplication()) == null

    fun isConnectedTo(nodeId: String, transport: String): Boolean {
        val state = _state.value
        return state.status == VpnStatus.CONNECTED &&
            state.activeTransport == transport &&
            currentNodeId() == nodeId
    }

    private var pendingConnectLog: ConnectLogEntry? = null

    @Volatile
    private var sessionEpoch = 0

    private var loadJob: Job? = null

    fun loadData(token: String) = run {
        // Cancels the previous load so only the newest one writes state. The epoch is captured at
        // call time.
        loadJob?.cancel()
        val epoch = sessionEpoch
        viewModelScope.launch {
            loadDataBlock(token, epoch, this@VpnViewModel)
        }.also { loadJob = it }
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(receiver)
    }

    fun onLocationChanged() {
        // Only a protocol other than "auto" is reset.
        if (_state.value.selectedProtocol != "auto") {
            android.util.Log.i("VpnViewModel", "location changed — method ${_state.value.selectedProtocol} reset to Auto")
            resetProtocolToAuto()
        }
    }

    fun onSessionExpired() {
        disconnect()
        stopSse()
        _state.value = _state.value.copy(sessionExpired = true)
    }

    fun reapplyProtocol(token: String, nodeId: String) = viewModelScope.launch {
        when (_state.value.status) {
            VpnStatus.CONNECTED, VpnStatus.CONNECTING -> {
                disconnect()
                // Waits at most 5000 ms for the stop, then forces DISCONNECTED so connect always
                // starts from a settled state.
                withTimeoutOrNull(5000) { reapplyProtocolWait(this@VpnViewModel) }
                if (_state.value.status != VpnStatus.DISCONNECTED) {
                    _state.value = _state.value.copy(status = VpnStatus.DISCONNECTED)
                }
                connect(token, nodeId)
            }
            // A failed method reconnects without a disconnect first. Any other status is left
            // alone.
            VpnStatus.METHOD_FAILED -> connect(token, nodeId)
            else -> { }
        }
    }

    fun refreshUnreadCount(token: String) = viewModelScope.launch {
        refreshUnreadCountBlock(token, this@VpnViewModel)
    }

    fun refreshVerification(token: String) = viewModelScope.launch {
        val epoch = sessionEpoch
        val me = runCatching { ApiClient.fetchMe(token) }.getOrNull() ?: return@launch
        // Drops the result if the session changed while fetchMe was running.
        if (epoch != sessionEpoch) return@launch
        _state.value = _state.value.copy(isVerified = me.isVerified)
    }
}
