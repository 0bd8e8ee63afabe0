package com.quadanor.app.ui

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import android.app.Application
import android.os.Build
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.quadanor.app.R
import com.quadanor.app.SessionPrefs
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.ApiException
import com.quadanor.app.api.DeviceBoundElsewhereException
import com.quadanor.app.api.UnauthorizedException
import com.quadanor.app.api.VpnConfig
import com.quadanor.app.connectiontest.ConnectionTestTunnel
import com.quadanor.app.vpn.PublicIpModel
import java.util.concurrent.CancellationException

class VpnViewModel(application: Application) : AndroidViewModel(application), ConnectionTestTunnel {

    private val sessionPrefs: SessionPrefs by lazy { SessionPrefs(application) }
    private val publicIp by lazy { PublicIpModel(viewModelScope) }

    /** Bumped whenever pending connect attempts are abandoned. */
    @Volatile
    private var connectIntent: Long = 0L

    private var connectJob: Job? = null
    private var connectWatchdog: Job? = null

    @Volatile
    private var connectionTestActive = false

    @Volatile
    private var failoverInProgress = false

    private var failoverJob: Job? = null
    private var pendingConnectLog: Pair<*, *>? = null

    /**
     * Captured by [performRegistration] before its network call; a different value afterwards
     * means the session changed in the meantime.
     */
    @Volatile
    private var sessionEpoch: Int = 0

    @Volatile
    private var testPreempted = false

    /** Set when the tunnel was stopped on purpose, so no reconnect follows. */
    @Volatile
    private var userInitiatedDisconnect = false

    // UI state
    private val _state = MutableStateFlow(VpnUiState())
    val state: StateFlow<VpnUiState> = _state.asStateFlow()

    /** Treats a stop made outside the app as a clean disconnect: pending work is cancelled, no reconnect. */
    private fun onStoppedOutsideApp(reason: String) {
        Log.i("VpnViewModel", "tunnel stopped outside the app ($reason) \u2014 not reconnecting")
        // A running connection test is marked as preempted, not silently ended. When no test runs,
        // the flag stays untouched.
        if (connectionTestActive) {
            testPreempted = true
        }
        // Set before the cancellations below so that no reconnect starts while they run.
        userInitiatedDisconnect = true
        // Bumping this makes every pending connect attempt that saw the old value stale, including
        // ones that are already past their cancellation points.
        connectIntent++
        connectJob?.cancel()
        connectJob = null
        failoverJob?.cancel()
        failoverJob = null
        // Cleared here and not left to the cancelled job, so a new failover is not blocked while
        // that job winds down.
        failoverInProgress = false
        cancelReconnect()
        connectWatchdog?.cancel()
        pendingConnectLog = null
        _state.value =
            _state.value.copy(
                status = VpnStatus.DISCONNECTED,
                activeConfig = null,
                publicIpInfo = null,
            )
        stopElapsedTimer()
    }

    /**
     * Registers this device with the API and reports the outcome as a [DeviceRegistration]
     * instead of throwing; only cancellation is rethrown.
     */
    private suspend fun performRegistration(sessionToken: String): DeviceRegistration {
        // Read before the suspending call. Comparing it afterwards shows whether a sign-out
        // happened during the request.
        val epoch = sessionEpoch
        try {
            val response =
                com.quadanor.app.api.registerDevice(
                    fingerprint = sessionPrefs.deviceFingerprint,
                    platform = "android",
                    model = Build.MODEL,
                    appVersion = appVersionName(getApplication()),
                    token = sessionToken,
                )
            // Signed out while this suspension was in flight — leave the cleared state alone.
            if (epoch != sessionEpoch) return DeviceRegistration.Failed(IllegalStateException("signed out"))
            sessionPrefs.deviceId = response.device.id
            ApiClient.deviceId = response.device.id
            return DeviceRegistration.Registered(response.device.id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: DeviceBoundElsewhereException) {
            return DeviceRegistration.BoundElsewhere(e.maskedEmail)
        } catch (e: UnauthorizedException) {
            // The session is no longer valid; only expire it if it is still the same session.
            if (epoch == sessionEpoch) onSessionExpired()
            return DeviceRegistration.SessionExpired
        } catch (e: Exception) {
            // This is null for non-API exceptions, but their message is still checked for the
            // limit code.
            val apiError = e as? ApiException
            // The limit code may come as the error code or only inside the message.
            if (apiError?.code == "device_limit_reached" || e.message?.contains("device_limit_reached") == true) {
                return DeviceRegistration.LimitReached
            }
            return DeviceRegistration.Failed(e)
        }
    }

    /**
     * Checks the subscription, sets up [exitNodeId] through [withDeviceRetry], reloads the config
     * list and returns an active config for [exitNodeId], preferring one whose id is not
     * [currentDeviceId].
     */
    private suspend fun provisionConfig(
        exitNodeId: String,
        token: String,
        currentDeviceId: String? = null,
    ): VpnConfig {
        val status = ApiClient.fetchSubscriptionStatus(token)
        // Applied before the active check, so the state also reflects an inactive subscription
        // when this throws.
        applySubscriptionStatus(status)

        if (!status.isActive) {
            throw IllegalStateException(locStr(R.string.error_no_active_subscription_choose_plan))
        }

        withDeviceRetry(token) {
            ApiClient.ensureConfig(token, exitNodeId, status)
        }

        val configs = ApiClient.fetchConfigs(token)
        // Stored before selection, so the refreshed list is kept even when no suitable config is
        // found.
        _state.value = _state.value.copy(configs = configs)

        // Given configs A(node X, id d1) and B(node X, id d2) with currentDeviceId d1, this picks
        // B. If A is the only one, A is used. If no active config exists for the node, this
        // throws.
        return configs.firstOrNull { it.nodeId == exitNodeId && it.isActive && it.id != currentDeviceId }
            ?: configs.firstOrNull { it.nodeId == exitNodeId && it.isActive }
            ?: throw IllegalStateException(locStr(R.string.error_could_not_setup_location))
    }

    /** Shows the device-limit or bound-elsewhere prompt for the matching registration outcome. */
    private fun raiseDevicePrompt(registration: DeviceRegistration) {
        // Other outcomes leave the state unchanged.
        if (registration is DeviceRegistration.LimitReached) {
            _state.value = _state.value.copy(showDeviceLimitPrompt = true)
            return
        }
        if (registration is DeviceRegistration.BoundElsewhere) {
            _state.value =
                _state.value.copy(
                    showBoundElsewherePrompt = true,
                    boundElsewhereMaskedEmail = registration.maskedEmail,
                )
        }
    }

    /** Refreshes the cached route health for [endpoint] in the background. */
    private fun refreshRouteCache(
        endpoint: String,
        token: String,
    ) {
        viewModelScope.launch {
            val privacyRouted =
                try {
                    ApiClient.routeHealth(endpoint, token, sessionEpoch).privacyRouted
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.w("VpnViewModel", "routeHealth (cache refresh) failed: ${e.message}")
                    // Only RouteHealthUnavailable replaces routeError. Other failures mark the
                    // cache stale and keep any earlier error.
                    when (e) {
                        is RouteHealthUnavailable ->
                            _state.value.copy(routeCacheFresh = false, routeError = e)

                        else -> _state.value.copy(routeCacheFresh = false)
                    }.also { _state.value = it }
                    // Skips the success update below, which would clear the error.
                    return@launch
                }
            _state.value = _state.value.copy(routeCacheFresh = privacyRouted, routeError = null)
        }
    }

    private fun resetProtocolToAuto() {
        selectProtocol("auto")
    }

}
