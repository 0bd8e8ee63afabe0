package com.quadanor.app.ui

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.ConfigRoute
import com.quadanor.app.connectiontest.ConnectionTestTunnel
import com.quadanor.app.vpn.ProbeRunner
import com.quadanor.app.vpn.QuadaNorService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withTimeoutOrNull

class VpnViewModel(application: Application) : AndroidViewModel(application), ConnectionTestTunnel {

    /**
     * Recorded only by a first connect, never by a reconnect, so reconnects reuse the original
     * inputs.
     */
    data class LastSession(
        val configs: List<ConfigRoute>,
        val serverToken: String,
        val serversJson: String?,
        val nodeId: String?,
        val clientAppId: String?,
        val customDns: String?
    )

    internal val _state = MutableStateFlow(VpnUiState())
    val state: StateFlow<VpnUiState> = _state.asStateFlow()

    @Volatile
    private var lastSession: LastSession? = null
    /** True while [connectWithFailover] is iterating tiers. */
    @Volatile
    private var failoverInProgress: Boolean = false
    @Volatile
    private var lastTierError: String? = null
    /** Id of the latest connect request; a call carrying an older id returns early. */
    @Volatile
    internal var connectIntent: Long = 0L
    @Volatile
    internal var connectGeneration: Int = 0
    @Volatile
    private var dnsBrokenOnTunnel: Boolean = false
    @Volatile
    internal var userInitiatedDisconnect: Boolean = false
    private var pendingConnectLog: Triple<String?, String?, String?>? = null
    private val tierHardDeadlineMs: Long
    private val probeBudgetMs: Long

    internal suspend fun connectWithFailover(
        configs: List<ConfigRoute>,
        serverToken: String,
        serversJson: String?,
        nodeId: String?,
        clientAppId: String?,
        customDns: String?,
        intentId: Long,
        manualTransport: String?,
    ) {
        val application = getApplication<Application>()
        // A non-null manualTransport marks a reconnect: lastSession is kept, no probes are
        // fetched, and a failure ends the test candidate instead of showing an error.
        val isReconnect = manualTransport != null
        // A newer connect request has replaced this one, so nothing is touched.
        if (intentId != connectIntent) return
        if (configs.isEmpty()) {
            _state.value = _state.value.copy(status = VpnStatus.DISCONNECTED, lastError = locStr(R.string.error_tunnel_failed))
            return
        }
        if (!isReconnect) {
            lastSession = LastSession(configs, serverToken, serversJson, nodeId, clientAppId, customDns)
        }
        userInitiatedDisconnect = false
        _state.value = _state.value.copy(connectLabel = customDns)
        pendingConnectLog = Triple(serversJson, nodeId, clientAppId)
        failoverInProgress = true
        try {
            val probes = if (isReconnect) emptyList() else ApiClient.fetchConnectionProbes(clientAppId)
            if (!chainWanted(intentId)) { failoverInProgress = false; return }
            val networkKey = currentNetworkKey()
            // Without an explicit method, fall back to the protocol picked in the UI if it is a known non-auto method.
            val effectiveManual = manualTransport ?: _state.value.selectedProtocol.takeIf { selected ->
                selected != "auto" && !selected.isBlank() &&
                    CONNECTION_METHODS.any { it.key == selected && it.key != "auto" }
            }
            // Lower order is tried first. With a manual method, only routes using that transport
            // stay in the list.
            var tiers = configs.sortedBy { it.order }
            val manualValid = effectiveManual != null
            if (effectiveManual != null) tiers = tiers.filter { it.transport == effectiveManual }
            // A method the user picked by hand never falls back to other transports. If no route
            // offers it, the attempt fails at once.
            if (manualValid && tiers.isEmpty()) {
                if (isReconnect) {
                    endTestCandidateFailed()
                    failoverInProgress = false
                    return
                }
                runCatching {
                    ApiClient.reportClientError(
                        "vpn_connect",
                        "manual_method_not_offered",
                        "User had ${effectiveManual} selected by hand, but no route on " +
                            "this node offers it — the method menu was enabled from a stale route " +
                            "list.",
                        clientAppId,
                        transport = effectiveManual,
                        context = mapOf(
                            "nodeLabel" to serversJson,
                            "offered" to configs.joinToString(",") { it.transport }
                        )
                    )
                }
                enterMethodFailed(effectiveManual!!)
                failoverInProgress = false
                return
            }
            for (config in tiers) {
                if (!chainWanted(intentId)) { failoverInProgress = false; return }
                val tierStart = System.currentTimeMillis()
                lastTierError = null
                dnsBrokenOnTunnel = false
                _state.value = _state.value.copy(transport = null)
                // Each tier gets a new generation number, so work from an earlier tier can be told
                // apart.
                connectGeneration++
                _state.value = _state.value.copy(
                    status = VpnStatus.CONNECTING,
                    lastError = null,
                    transportVerified = false,
                    statusDetail = null
                )
                // Null means the hard deadline cut connectTier off, which counts as a timeout
                // rather than a refusal.
                val attempt = withTimeoutOrNull(tierHardDeadlineMs) {
                    connectTier(intentId, application, config, serversJson)
                }
                // Checked after each suspension point, because the user may have started a new
                // connect or disconnected while it ran.
                if (!chainWanted(intentId)) { failoverInProgress = false; return }
                val timedOut = attempt == null
                val connected = attempt ?: false
                val elapsedMs = (System.currentTimeMillis() - tierStart).toInt()
                // No-traffic is recognised only by matching lastTierError against the localized
                // string that connectTier is expected to set.
                val noTraffic = !connected && lastTierError == locStr(R.string.error_connected_no_traffic)
                val probe: ProbeRunner.Result? = if (connected && probes.isNotEmpty()) {
                    withTimeoutOrNull(probeBudgetMs) { ProbeRunner.run(probes) }
                } else {
                    null
                }
                if (!chainWanted(intentId)) { failoverInProgress = false; return }
                // A tier passes when it connected and the probe either did not run or passed. A
                // probe that overruns probeBudgetMs yields null, so it never fails the tier.
                val tierOk = connected && (probe == null || !probe.attempted || probe.passed)
                val probeRan = probe != null && probe.attempted
                // Order matters: a deadline overrun is reported before a probe failure, and both
                // before the no-traffic case.
                val failReason = when {
                    tierOk -> null
                    timedOut -> "tier_deadline_exceeded"
                    probeRan && probe != null && !probe.passed -> "probe_failed"
                    noTraffic -> "connected_no_traffic"
                    else -> "timeout_or_refused"
                }
                ApiClient.reportConnectionAttempt(
                    serverToken,
                    config.transport,
                    config.order,
                    tierOk,
                    failReason,
                    elapsedMs,
                    clientAppId,
                    if (probeRan && probe != null) probe.url else null,
                    if (probeRan && probe != null) probe.passed else null,
                    if (probeRan && probe != null) probe.elapsedMs else null
                )
                // Connected with a passing probe is not enough: when dnsBrokenOnTunnel is set, the
                // tier is reported a second time as failed and the loop moves on to the next tier.
                if (tierOk) {
                    // Saved before the DNS check, so a tier later rejected for broken DNS can
                    // still be stored as last good for this network.
                    if (!isReconnect) sessionPrefs.setLastGoodTransport(networkKey, config.transport)
                    if (!dnsBrokenOnTunnel) {
                        _state.value = _state.value.copy(
                            lastError = null,
                            transport = config.transport,
                            transportVerified = true
                        )
                        failoverInProgress = false
                        return
                    }
                    runCatching {
                        ApiClient.reportClientError(
                            "vpn_connect",
                            "dns_blocked",
                            "Connected on the ${config.transport} tier and raw IPs are reachable, but " +
                                "hostnames do not resolve — DNS is blocked or poisoned on this path. " +
                                "Failing over to the next tier.",
                            clientAppId,
                            transport = config.transport,
                            context = mapOf(
                                "nodeLabel" to serversJson,
                                "order" to config.order.toString()
                            )
                        )
                    }
                    ApiClient.reportConnectionAttempt(
                        serverToken,
                        config.transport,
                        config.order,
                        false,
                        "connected_no_traffic",
                        elapsedMs,
                        clientAppId
                    )
                    // Carries the no-traffic reason into the manual-failure report if this was the
                    // last tier.
                    lastTierError = locStr(R.string.error_connected_no_traffic)
                }
                // Stop the failed tier's service before moving on to the next one.
                if (QuadaNorService.isServiceAlive) {
                    try {
                        application.startService(
                            Intent(application, QuadaNorService::class.java)
                                .setAction("com.quadanor.vpn.STOP")
                        )
                    } catch (t: Throwable) {
                        Log.w(TAG, "tier teardown STOP not delivered: ${t.javaClass.simpleName}")
                    }
                }
                // Gives the stopped service time to release the tunnel before the next tier
                // starts.
                delay(700L)
            }
            if (!chainWanted(intentId)) { failoverInProgress = false; return }
            // With a manual method, exhausting its tiers ends the attempt without trying other
            // transports.
            if (manualValid) {
                if (isReconnect) {
                    endTestCandidateFailed()
                    failoverInProgress = false
                    return
                }
                val failedMethod = effectiveManual!!
                runCatching {
                    ApiClient.reportClientError(
                        "vpn_connect",
                        "manual_method_failed",
                        "Hand-picked method $failedMethod failed on its own; the chain was NOT " +
                            "continued, so the user keeps the choice they made.",
                        clientAppId,
                        appVersionName(application),
                        transport = failedMethod,
                        context = mapOf(
                            "nodeLabel" to serversJson,
                            "lastTierError" to (lastTierError ?: "unknown")
                        )
                    )
                }
                enterMethodFailed(failedMethod)
                failoverInProgress = false
                return
            }
            failoverInProgress = false
            ApiClient.reportClientError(
                "vpn_connect",
                "all_routes_failed",
                "All transport tiers failed to connect.",
                clientAppId,
                appVersionName(application),
                transport = configs.joinToString(",") { it.transport },
                context = mapOf(
                    "tiersTried" to configs.size.toString(),
                    "nodeLabel" to serversJson
                )
            )
            _state.value = _state.value.copy(
                status = VpnStatus.DISCONNECTED,
                lastError = locStr(R.string.error_all_routes_failed)
            )
        } catch (t: Throwable) { failoverInProgress = false; throw t }
    }

    companion object {
        private const val TAG = "VpnViewModel"
        const val CONNECTIVITY_PROBE_URL = "https://rust-http-test.example"
        /**
         * 24 h × 60 min × 60 s × 1000 ms = 86,400,000.
         */
        private const val MS_PER_DAY = 86_400_000L
        /**
         * The length of a "yyyy-MM-dd" date.
         */
        private const val ISO_DATE_PREFIX = 10
        /**
         * The scheme match ignores case. A null uri is never a tunnel link.
         */
        fun isTunnelLink(uri: android.net.Uri?): Boolean =
            uri != null && "quadanor".equals(uri.scheme, ignoreCase = true)
    }

    /**
     * The probe runner is stopped and the receiver unregistered before the base class is cleared.
     */
    override fun onCleared() {
        probeRunner?.stop()
        vpnReceiver?.let { getApplication<Application>().unregisterReceiver(it) }
        super.onCleared()
    }
}
