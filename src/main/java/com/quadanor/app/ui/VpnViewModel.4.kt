package com.quadanor.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.ConfigRoute
import com.quadanor.app.api.SubscriptionStatus
import com.quadanor.app.api.UnauthorizedException
import com.quadanor.app.api.nodeDisplayName
import com.quadanor.app.connectiontest.ConnectionTestTunnel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class VpnViewModel : ViewModel(), ConnectionTestTunnel {
    private val _state = MutableStateFlow(VpnUiState())
    val state: StateFlow<VpnUiState> = _state.asStateFlow()

    private var lastConnected: Pair<String, String>? = null
    private var failoverJob: Job? = null
    private var connectJob: Job? = null
    private var connectWatchdog: Job? = null
    @Volatile private var connectionTestActive = false
    @Volatile private var testPreempted = false
    @Volatile private var connectIntent = 0L
    @Volatile private var connectGeneration = 0

    private fun startConnect(
        token: String,
        requestedNodeId: String,
        methodOverride: String?,
        orderHint: String?
    ): Job {
        val job = viewModelScope.launch {
            // A user connect preempts a running connection test: mark the test as
            // preempted and stop its tunnel so the status checks below do not bail.
            if (connectionTestActive && methodOverride == null) {
                testPreempted = true
                _state.value.status.let {
                    if (it == VpnStatus.CONNECTING || it == VpnStatus.CONNECTED || it == VpnStatus.DISCONNECTING) stopTunnelInternally()
                }
            }
            val current = _state.value
            // An id that is neither "auto" nor a known node falls back to automatic selection.
            val resolvedNodeId = when {
                requestedNodeId == "auto" -> "auto"
                current.nodes.any { it.id == requestedNodeId } -> requestedNodeId
                else -> "auto"
            }

            val nodeId = if (resolvedNodeId == "auto") {
                // The picked node wins; otherwise the first auto-eligible node in list order is
                // used.
                val autoNode = pickAutoNode(current.nodes)
                    ?: current.nodes.firstOrNull { candidate ->
                        isAutoEligible(candidate)
                    }
                val candidateId = autoNode?.id
                if (candidateId == null) {
                    // With no candidate the status is left unchanged and only the error is set.
                    _state.value = current.copy(
                        error = locStr(R.string.error_no_location_pick_manually)
                    )
                    return@launch
                }
                candidateId
            } else {
                resolvedNodeId
            }

            val earlyStatus = current.status
            // A connect already in progress or established makes this request a no-op.
            if (earlyStatus == VpnStatus.CONNECTING || earlyStatus == VpnStatus.CONNECTED) return@launch
            // During a trial cooldown the request is dropped without an error.
            if (current.trialCooldownSecondsLeft > 0) return@launch

            connectWatchdog?.cancel()
            // The intent is captured before any suspension; if connectIntent changes meanwhile, a
            // newer connect or a disconnect has superseded this attempt, so each check below drops
            // its results.
            val myIntent = connectIntent
            // Every attempt bumps the generation so work tied to an earlier attempt can
            // tell it is stale.
            connectGeneration++
            val effectiveStatus = _state.value.let { st ->
                st.copy(
                    status = VpnStatus.CONNECTING,
                    error = null,
                    lastTransportFailedKey = null,
                )
            }
            _state.value = effectiveStatus

            try {
                // A subscription known to be inactive is refreshed before connecting.
                if (_state.value.subscriptionActive == false) {
                    // A failed status fetch becomes null and is handled like an inactive
                    // subscription, ending in DISCONNECTED with the choose-plan error.
                    val activeSubscriptionStatus: SubscriptionStatus? = runCatching {
                        ApiClient.fetchSubscriptionStatus(token)
                    }.getOrNull()
                    if (myIntent != connectIntent) return@launch
                    activeSubscriptionStatus?.let { status -> applySubscriptionStatus(status) }
                    if (activeSubscriptionStatus == null || !activeSubscriptionStatus.isActive) {
                        _state.value = _state.value.copy(
                            status = VpnStatus.DISCONNECTED,
                            error = locStr(R.string.error_no_active_subscription_choose_plan)
                        )
                        return@launch
                    }
                }

                // Anything other than a registered or failed registration blocks the connect.
                val registration = awaitDeviceRegistration(token, bypassTrustedCache = true)
                // A Failed registration still lets the connect go ahead; only other outcomes abort
                // it.
                if (registration !is DeviceRegistration.Registered && registration !is DeviceRegistration.Failed) {
                    throw DeviceRegistrationBlocked()
                }
                if (myIntent != connectIntent) return@launch

                // An active config for this node is reused; a new one is provisioned only when
                // none exists.
                val activeConfig = _state.value.configs.firstOrNull { it.nodeId == nodeId && it.isActive }
                var config = activeConfig ?: provisionConfig(nodeId, token)
                // An explicit method override wins; otherwise a concrete selected protocol,
                // and failing that the order hint.
                val selectedProtocol = _state.value.selectedProtocol
                val routeMethod = methodOverride
                    ?: selectedProtocol.takeUnless { it == "auto" || it.isBlank() }
                    ?: orderHint

                val (effectiveConfig, routesResp) = fetchRoutesRecovering(
                    config, nodeId, token, routeMethod
                )
                // The recovering fetch may return a different config, which replaces the one above
                // for labelling and monitoring.
                config = effectiveConfig
                if (myIntent != connectIntent) return@launch
                val currentState = _state.value
                _state.value = currentState.copy(
                    premiumTransportAvailable = routesResp.premiumTransport,
                    iranRelayTransportAvailable = routesResp.iranRelayTransport,
                    availableTransports = if (methodOverride == null) routesResp.routes.map(ConfigRoute::transport).toSet()
                        else _state.value.availableTransports
                )
                // A CDN method is only kept while the routes offer premium transport.
                if (!routesResp.premiumTransport && _state.value.selectedProtocol in CDN_METHOD_KEYS) {
                    resetProtocolToAuto()
                }
                // The Iran relay method is only kept while the routes offer that transport.
                if (
                    !routesResp.iranRelayTransport &&
                    _state.value.selectedProtocol == "cyberport_ai_ir"
                ) {
                    resetProtocolToAuto()
                }

                // The label uses the node list captured when the attempt started; without a
                // matching node it falls back to the config label.
                val node = current.nodes.find { it.id == nodeId }
                val caNodes = current.nodes.filter { it.countryCode == "CA" }
                val nodeLabel = node?.let { nodeDisplayName(it, caNodes) } ?: config.label

                // Remember this connection and restart failover monitoring for it.
                lastConnected = config.id to token
                failoverJob?.cancel()
                // Launched in viewModelScope rather than as a child of this attempt, so cancelling
                // connectJob does not stop the monitoring; only the next cancel at line 153 does.
                failoverJob = viewModelScope.launch {
                    monitorFailover(routesResp, config, nodeLabel, token, myIntent, methodOverride)
                }
            } catch (e: CancellationException) {
                // Cancellation is not a connection failure; let it propagate.
                throw e
            } catch (e: DeviceRegistrationBlocked) {
                // A blocked registration only returns to disconnected, without an error.
                if (myIntent == connectIntent) {
                    _state.value = _state.value.copy(
                        status = VpnStatus.DISCONNECTED,
                    )
                }
            } catch (e: Exception) {
                // A stale attempt's failure must not repaint a newer attempt's state.
                if (myIntent != connectIntent) return@launch
                _state.value = _state.value.copy(
                    status = VpnStatus.DISCONNECTED,
                    error = if (methodOverride != null) _state.value.error
                        else (e.message ?: locStr(R.string.error_generic)),
                )
                // An expired session ends the attempt here, so no failure report is sent for it.
                if (e is UnauthorizedException) {
                    onSessionExpired()
                    return@launch
                }
                // Reported in its own coroutine so the report outlives this attempt.
                viewModelScope.launch {
                    reportConnectFailure(e, token)
                }
            }
        }
        connectJob = job
        return job
    }

}
