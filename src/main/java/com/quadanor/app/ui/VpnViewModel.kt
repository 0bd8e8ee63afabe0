package com.quadanor.app.ui

import android.app.Application
import kotlin.jvm.internal.Ref
import com.quadanor.app.api.VpnNode
import androidx.core.content.ContextCompat
import android.content.IntentFilter
import android.content.Context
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
import androidx.lifecycle.viewModelScope
import com.quadanor.app.LocaleHelper
import com.quadanor.app.SessionPrefs
import com.quadanor.app.api.ApiException
import com.quadanor.app.api.ConfigRoutesResponse
import com.quadanor.app.api.VpnConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import android.os.Build
import com.quadanor.app.api.DeviceBoundElsewhereException
import com.quadanor.app.api.UnauthorizedException
import com.quadanor.app.vpn.PublicIpModel
import androidx.lifecycle.ViewModel
import com.quadanor.app.api.SubscriptionStatus
import com.quadanor.app.api.nodeDisplayName
import android.content.BroadcastReceiver
import android.net.VpnService
import com.quadanor.app.connectiontest.BestConnectionScanner
import com.quadanor.app.connectiontest.TunnelSnapshot
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

// ─────────────────────────────────────────────────────────────────────────────
// VpnViewModel
//
// Handles:
//   • Configuration list, connection state, error surface.
//   • Session elapsed timer.
//   • Automatic reconnect with backoff, failover and method-failed state.
//   • Realtime SSE subscription.
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Owns the VPN UI state and the tunnel, and serves as the [ConnectionTestTunnel]
 * the connection test drives.
 *
 * Holds the VPN UI state and drives device registration, location switches and the
 * hand-off to and from the connection test.
 */
class VpnViewModel(application: Application) : AndroidViewModel(application), ConnectionTestTunnel {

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
    private val probeBudgetMs: Long = 20_000L

    internal suspend fun connectWithFailover(
        configs: List<ConfigRoute>,
        serverToken: String,
        serversJson: String,
        nodeId: String,
        clientAppId: String,
        customDns: String?,
        intentId: Long,
        manualTransport: String? = null,
    ) {
        val application = getApplication<Application>()
        // A non-null manualTransport marks a reconnect: lastSession is kept, no probes are
        // fetched, and a failure ends the test candidate instead of showing an error.
        val isReconnect = manualTransport != null
        // A newer connect request has replaced this one, so nothing is touched.
        if (intentId != connectIntent) return
        if (configs.isEmpty()) {
            _state.value = _state.value.copy(status = VpnStatus.DISCONNECTED, error = locStr(R.string.error_tunnel_failed))
            return
        }
        if (!isReconnect) {
            lastSession = LastSession(configs, serverToken, serversJson, nodeId, clientAppId, customDns)
        }
        userInitiatedDisconnect = false
        _state.value = _state.value.copy(speedTestHost = customDns)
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
            var tiers = configs.sortedWith(ConnectWithFailoverOrderComparator())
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
                _state.value = _state.value.copy(activeTransport = null)
                // Each tier gets a new generation number, so work from an earlier tier can be told
                // apart.
                connectGeneration++
                _state.value = _state.value.copy(
                    status = VpnStatus.CONNECTING,
                    error = null,
                    trafficVerified = false,
                    statusDetail = null
                )
                // Null means the hard deadline cut connectWithFailoverAttempt off, which counts as a timeout
                // rather than a refusal.
                val attempt = withTimeoutOrNull(tierHardDeadlineMs) {
                    connectWithFailoverAttempt(intentId, application, config, serversJson)
                }
                // Checked after each suspension point, because the user may have started a new
                // connect or disconnected while it ran.
                if (!chainWanted(intentId)) { failoverInProgress = false; return }
                val timedOut = attempt == null
                val connected = attempt ?: false
                val elapsedMs = (System.currentTimeMillis() - tierStart).toInt()
                // No-traffic is recognised only by matching lastTierError against the localized
                // string the service reports for the tier (kept by the status receiver).
                val noTraffic = !connected && lastTierError == locStr(R.string.error_connected_no_traffic)
                val probe: ProbeRunner.Result? = if (connected && probes.isNotEmpty()) {
                    withTimeoutOrNull(probeBudgetMs) { connectWithFailoverProbe(probes) }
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
                            error = null,
                            activeTransport = config.transport,
                            trafficVerified = true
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
                error = locStr(R.string.error_all_routes_failed)
            )
        } catch (t: Throwable) { failoverInProgress = false; throw t }
    }

    /** How long one tier waits for the service to report it connected (verification included). */
    internal val tierTimeoutMs: Long = 30_000L

    /** The tier start [awaitConnected] waits on: its generation and the outcome the receiver settles. */
    private var tierWaiter: Pair<Int, CompletableDeferred<Boolean>>? = null

    /** True while [intentId] is still the newest connect request, so its failover chain may go on. */
    internal fun chainWanted(intentId: Long): Boolean = intentId == connectIntent

    /** Waits for the outcome of the tier started with [generation]: true once the service reports it connected. */
    internal suspend fun awaitConnected(timeoutMs: Long, generation: Int): Boolean {
        val waiter = CompletableDeferred<Boolean>()
        tierWaiter = generation to waiter
        return try {
            withTimeoutOrNull(timeoutMs) { waiter.await() } ?: false
        } finally {
            if (tierWaiter?.second === waiter) tierWaiter = null
        }
    }

    /** Settles the tier awaited for [generation], if that is the one waiting. */
    private fun settleTier(generation: Int, connected: Boolean) {
        val waiter = tierWaiter ?: return
        if (waiter.first == generation) waiter.second.complete(connected)
    }

    /**
     * One STATUS broadcast of the service. Generation 0 is a resume the system started, with no
     * connect request behind it.
     */
    private fun onServiceStatus(intent: Intent) {
        val status = intent.getStringExtra(QuadaNorService.EXTRA_STATUS) ?: return
        val generation = intent.getIntExtra(QuadaNorService.EXTRA_GENERATION, 0)
        val current = generation == connectGeneration || generation == 0
        when (status) {
            "dns_broken" -> if (current) dnsBrokenOnTunnel = true
            "error" -> if (current) {
                lastTierError = intent.getStringExtra(QuadaNorService.EXTRA_ERROR)
                settleTier(generation, false)
            }
            "connected" -> {
                if (!current) return
                settleTier(generation, true)
                _state.value = _state.value.copy(
                    status = VpnStatus.CONNECTED,
                    activeTransport = QuadaNorService.connectedTransport ?: _state.value.activeTransport,
                    isReconnecting = false,
                    hasConnectedOnce = true,
                    connectedNodeId = currentNodeId(),
                    error = null,
                )
                startElapsedTimer(QuadaNorService.connectedAtMs.takeIf { it > 0L } ?: System.currentTimeMillis())
                // The connect log goes out once per connect request, when its tunnel is up.
                pendingConnectLog?.let { (label, protocol, token) ->
                    if (label != null && protocol != null && token != null) {
                        viewModelScope.launch { logVpnConnectAttempt(label, protocol, token) }
                    }
                }
                pendingConnectLog = null
            }
            "disconnected" -> {
                settleTier(generation, false)
                // Stopped from the notification or by the system revoking the VPN: also ends a chain.
                val reason = intent.getStringExtra(QuadaNorService.EXTRA_REASON)
                if (reason == QuadaNorService.REASON_USER || reason == QuadaNorService.REASON_REVOKED) {
                    onStoppedOutsideApp(reason)
                    return
                }
                // A failing tier's stop: the chain itself moves on to the next tier.
                if (failoverInProgress && current) return
                connectWatchdog?.cancel()
                _state.value = _state.value.copy(
                    status = if (_state.value.status == VpnStatus.METHOD_FAILED) VpnStatus.METHOD_FAILED else VpnStatus.DISCONNECTED,
                    activeTransport = null,
                    trafficVerified = false,
                    connectedNodeId = null,
                )
                stopElapsedTimer()
                considerReconnect(lastTierError)
            }
        }
    }

    /** Drops a pending reconnect and starts the backoff over. */
    internal fun cancelReconnect() {
        reconnectJob?.cancel()
        reconnectJob = null
        reconnectAttempts = 0
        if (_state.value.isReconnecting) _state.value = _state.value.copy(isReconnecting = false)
    }

    /** Copies what the subscription status says into the state: activity, expiry, trial and entitlements. */
    internal fun applySubscriptionStatus(status: SubscriptionStatus) {
        _state.value = _state.value.copy(
            subscriptionActive = status.isActive,
            subscriptionExpired = status.isExpired,
            needsPurchase = status.needsPurchase,
            isTrial = status.isTrial,
            inTrialGrace = status.inTrialGrace,
            trialGraceEndsAt = status.trialGraceEndsAt,
            premiumAvailable = status.premiumTransport,
            iranRelayAvailable = status.iranRelayTransport,
        )
        setPlanName(status.planName)
    }

    /**
     * Waits for this device's registration. [bypassTrustedCache] (a connect) registers again rather than
     * trusting the stored device id, and raises the device prompt when the outcome calls for it.
     */
    internal suspend fun awaitDeviceRegistration(
        token: String,
        bypassTrustedCache: Boolean = false,
        forceRetry: Boolean = false,
    ): DeviceRegistration =
        registerDevice(token, bypassTrustedCache || forceRetry, bypassTrustedCache).await()

    /** The config-create step of [loadData] as a block [withDeviceRetry] can run again. */
    internal fun loadDataRetryBlock(pick: VpnNode, sub: SubscriptionStatus, token: String): suspend () -> Unit =
        { loadDataCreateVpnConfig(pick, sub, token) }

    /**
     * Runs the failover chain of one connect over [routesResp]'s routes ([connectOverRoutes]). It runs in
     * [failoverJob], so only the next connect or a disconnect stops it.
     */
    private suspend fun monitorFailover(
        routesResp: ConfigRoutesResponse,
        config: VpnConfig,
        nodeLabel: String,
        token: String,
        myIntent: Long,
        methodOverride: String?,
    ) {
        Log.i(TAG, "failover chain for ${config.id}: " + routesResp.routes.joinToString { describeRoute(it) })
        val cfg = Ref.ObjectRef<VpnConfig>().apply { element = config }
        connectOverRoutes(routesResp, cfg, nodeLabel, token, myIntent, methodOverride)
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

        /** The public-IP model of [vm] ([ViewModelGetterAction] kind 1). */
        @JvmStatic
        fun publicIpFor(vm: VpnViewModel): PublicIpModel = PublicIpModel(vm.viewModelScope)

        /** The best-connection scanner of [vm], which borrows its tunnel ([ViewModelGetterAction] kind 0). */
        @JvmStatic
        fun createBestConnectionScanner(vm: VpnViewModel): BestConnectionScanner =
            BestConnectionScanner(vm.getApplication(), vm.viewModelScope, vm)

        @JvmStatic
        fun createSessionPrefs(application: Application): SessionPrefs = SessionPrefs(application)

        @JvmStatic
        fun routeTransport(route: ConfigRoute): String = route.transport

        /** A route as the logs name it: its order and transport. */
        @JvmStatic
        fun describeRoute(route: ConfigRoute): String = "${route.order}:${route.transport}"
    }


    internal val sessionPrefs: SessionPrefs by lazy { SessionPrefs(application) }

    private val reconnectDelaysMs = longArrayOf(2_000L, 5_000L, 10_000L, 20_000L, 30_000L)
    private val maxReconnectAttempts = 5

    private var lastConnected: Pair<String, String>? = null
    private var reconnectJob: Job? = null
    private var reconnectAttempts = 0
    @Volatile private var connectionTestActive: Boolean = false

    // Resolves a string resource in the user's stored app language.
    internal fun locStr(id: Int, vararg args: Any): String {
        // The stored language is read on each call, so a language change applies to the next
        // string resolved.
        val ctx = LocaleHelper.attach(getApplication(), LocaleHelper.storedLanguage(getApplication()))
        return if (args.isEmpty()) ctx.getString(id) else ctx.getString(id, *args)
    }

    private fun considerReconnect(message: String?) {
        if (userInitiatedDisconnect) { cancelReconnect(); return }
        if (connectionTestActive || failoverInProgress) return
        // Once the method has failed, retrying stops until a new state replaces METHOD_FAILED.
        if (_state.value.status == VpnStatus.METHOD_FAILED) { cancelReconnect(); return }
        val last = lastSession ?: return
        if (!isRetryableError(message)) {
            Log.i("VpnViewModel", "reconnect: not retrying, server refusal: $message")
            cancelReconnect()
            return
        }
        if (reconnectAttempts >= maxReconnectAttempts) {
            Log.i("VpnViewModel", "reconnect: giving up after $reconnectAttempts")
            cancelReconnect()
            return
        }
        // Only one reconnect is pending at a time, and a failure reported while it waits does not
        // use up another attempt.
        if (reconnectJob?.isActive == true) return

        // Clamps the index so attempts past the table reuse the last delay: attempt 0 waits 2000
        // ms, attempt 4 waits 30000 ms.
        val delayMs = reconnectDelaysMs[minOf(reconnectAttempts, reconnectDelaysMs.size - 1)]
        reconnectAttempts += 1
        _state.value = _state.value.copy(isReconnecting = true)
        val attempt = reconnectAttempts
        // Captured so the delayed job can tell whether a newer connect, failover, test or
        // disconnect has changed connectIntent in the meantime.
        val intentAtSchedule = connectIntent
        Log.i("VpnViewModel", "reconnect: attempt $attempt in ${delayMs}ms")
        reconnectJob = viewModelScope.launch {
            delay(delayMs)
            if (userInitiatedDisconnect) return@launch
            // The user moved on (started a new connect / failover / test /
            // manual disconnect) while we were waiting. A stale reconnect
            // must not fire reconnectAfterDelay over their new intent.
            if (intentAtSchedule != connectIntent) {
                Log.i("VpnViewModel", "reconnect: cancelled \u2014 newer connect intent")
                return@launch
            }
            reconnectAfterDelay(0L, intentAtSchedule, attempt, last)
        }
    }

    private fun isRetryableError(message: String?): Boolean {
        // A failure with no message is treated as transient and retried.
        if (message.isNullOrBlank()) return true
        val normalized = message.lowercase()
        val nonRetryable = listOf(
            "revoked", "unauthorized", "unauthorised", "forbidden",
            "subscription", "expired", "licence", "license", "payment",
            "not entitled", "device limit", "another device",
        )
        // Substring match on the lowercased message, so "License expired" or "Device limit
        // reached" stop the retries.
        return nonRetryable.none { it in normalized }
    }

    // ── Realtime ──────────────────────────────────────────────────────────────
    private fun currentNetworkKey(): String {
        // Any failure while reading the network state yields "default".
        return runCatching {
            val ctx = getApplication<Application>()
            val cm = ctx.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
            val caps = cm?.getNetworkCapabilities(cm.activeNetwork)
            when {
                caps?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) == true -> "wifi"
                else -> {
                    val tm = ctx.getSystemService(android.content.Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
                    // Gives keys such as "cell:<operator name>", or "default" when the operator
                    // name is blank or unavailable.
                    tm?.networkOperatorName?.takeIf { it.isNotBlank() }?.let { "cell:$it" } ?: "default"
                }
            }
        }.getOrDefault("default")
    }

    private fun currentNodeId(): String? {
        val id = lastConnected?.first ?: return null
        // Null when nothing is connected or the connected config is no longer in the list.
        return _state.value.configs.find { it.id == id }?.nodeId
    }

    // ── Helpers ──────────────────────────────────────────────────────────────
    internal fun handleDeviceRevoked(message: String) {
        val current = sessionPrefs.deviceId ?: return
        // A device id in the message names the revoked device; without one the whole message is compared.
        val reported = Regex("[0-9a-fA-F]{8}-[0-9a-fA-F-]{27}").find(message)?.value ?: message.trim()
        // An empty message means no device is named and revocation goes ahead; any other id that
        // differs from ours is ignored.
        if (reported.isNotEmpty() && !reported.equals(current, ignoreCase = true)) return
        // Disconnects before the stored ids and session are cleared.
        disconnect()
        sessionPrefs.deviceId = null
        ApiClient.deviceId = null
        sessionPrefs.clearSession()
        stopSse()
        _state.value = _state.value.copy(
            errorForRegister = locStr(R.string.error_device_revoked),
            unregistered = true,
        )
    }

    private fun endTestCandidateFailed() {
        _state.value = _state.value.copy(
            status       = VpnStatus.DISCONNECTED,
            candidateNodeId = null,
            candidateConfigId = null,
            errorForFailure = null,
        )
        stopElapsedTimer()
    }

    private fun enterMethodFailed(lastMessage: String) {
        // Resetting the counter makes a later session start again from the first, shortest delay.
        reconnectAttempts = 0
        _state.value = _state.value.copy(
            status         = VpnStatus.METHOD_FAILED,
            errorForRegister = null,
            isReconnecting = false,
            candidateNodeId = null,
            candidateConfigId = null,
            errorForFailure = lastMessage,
        )
        stopElapsedTimer()
    }

    /** True when [throwable] is an [ApiException] saying the config is not
     *  known server-side. */
    private fun isMissingConfig(throwable: Throwable): Boolean {
        val e = throwable as? ApiException ?: return false
        val msg  = e.message ?: ""
        val code = e.code   ?: ""
        return msg.contains("config not found", ignoreCase = true) ||
            code.contains("config not found", ignoreCase = true)
    }

    /** Fetches the routes for [initialConfig], re-provisioning once via
     *  [provisionConfig] when the server no longer knows the config.
     *  Returns the config actually used together with its routes. */
    private suspend fun fetchRoutesRecovering(
        initialConfig: VpnConfig,
        orgSlug: String,
        deviceId: String,
        publicKey: String?,
    ): Pair<VpnConfig, ConfigRoutesResponse> {
        var config = initialConfig
        // Limits re-provisioning to one attempt per call, so a config that keeps missing ends in
        // the thrown error instead of looping.
        var retried = false
        while (true) {
            try {
                val fresh = withDeviceRetry(deviceId) { fetchRoutesFresh(config, deviceId, publicKey) }
                // A failure to cache the routes does not fail a fetch that succeeded.
                runCatching {
                    sessionPrefs.cacheRoutes(config.id, Json.encodeToString(ConfigRoutesResponse.serializer(), fresh))
                }
                return config to fresh
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation is not handled as a fetch failure.
                throw e
            } catch (e: DeviceRegistrationBlocked) {
                // Rethrown unchanged so it is handled by the caller rather than here.
                throw e
            } catch (t: Exception) {
                if (!retried && isMissingConfig(t)) {
                    Log.w("VpnViewModel", "config ${config.id} not found server-side — re-provisioning once")
                    // Drops routes cached under the old id, so the offline fallback cannot serve
                    // routes for a config the server no longer knows.
                    sessionPrefs.clearCachedRoutes(config.id)
                    config = provisionConfig(orgSlug, deviceId, config.id)
                    retried = true
                    continue
                }
                // On a transient network failure, fall back to the last
                // routes successfully fetched for this config.
                if (ApiClient.isTransientNetworkFailure(t)) {
                    val cached = sessionPrefs.cachedRoutes(config.id)
                        ?.let { runCatching { Json.decodeFromString(ConfigRoutesResponse.serializer(), it) }.getOrNull() }
                    if (cached != null) {
                        Log.w("VpnViewModel", "routes fetch failed (${t.message}); using cached routes for ${config.id}")
                        return config to cached
                    }
                    throw t
                }
                throw t
            }
        }
    }

    private var connectJob: Job? = null
    private var connectWatchdog: Job? = null

    /**
     * Captured by [performRegistration] before its network call; a different value afterwards
     * means the session changed in the meantime.
     */
    @Volatile
    internal var sessionEpoch: Int = 0

    @Volatile
    private var testPreempted = false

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
            _state.value = _state.value.copy(deviceLimitPrompt = true)
            return
        }
        if (registration is DeviceRegistration.BoundElsewhere) {
            _state.value =
                _state.value.copy(
                    boundElsewherePrompt = true,
                    boundElsewhereEmail = registration.maskedEmail,
                )
        }
    }

    private fun resetProtocolToAuto() {
        selectProtocol("auto")
    }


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
                    failedMethodKey = null,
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
                    premiumAvailable = routesResp.premiumTransport,
                    iranRelayAvailable = routesResp.iranRelayTransport,
                    availableTransports = if (methodOverride == null) routesResp.routes.map(ConfigRoute::transport).toSet()
                        else _state.value.availableTransports
                )
                // A CDN method is only kept while the routes offer premium transport.
                if (!routesResp.premiumTransport && _state.value.selectedProtocol in VpnViewModelKt.CDN_METHOD_KEYS) {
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
                    reportConnectSetupFailure(e, token)
                }
            }
        }
        connectJob = job
        return job
    }


    /** Job running the elapsed-time ticker — cancelled by stopElapsedTimer. */
    private var timerJob: Job? = null

    // ── Elapsed-time ticker ──────────────────────────────────────────────────
    // Runs while connected: ticks every second, updates elapsedMs in state.
    // Resets to 0 in stopElapsedTimer.
    private fun startElapsedTimer(connectedAt: Long = System.currentTimeMillis()) {
        // Cancelling first keeps two tickers from running at once.
        timerJob?.cancel()
        _state.value = _state.value.copy(sessionStartedAtMs = connectedAt, isTimerRunning = true)
        timerJob = viewModelScope.launch {
            while (true) {
                _state.value = _state.value.copy(
                    elapsedMs = System.currentTimeMillis() - connectedAt,
                    elapsedSeconds = (System.currentTimeMillis() - connectedAt) / 1000,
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
            trialCooldownSecondsLeft = cooldownSeconds,
            error                   = locStr(R.string.error_trial_paused),
        )
        cooldownJob = viewModelScope.launch {
            // With 10, this ticks ten times and ends at 0. With zero or a negative value the loop
            // never runs, and the state keeps the value as given.
            var remaining = cooldownSeconds
            while (remaining > 0) {
                delay(1_000)
                remaining--
                _state.value = _state.value.copy(trialCooldownSecondsLeft = remaining)
            }
        }
    }

    private fun stopElapsedTimer() {
        timerJob?.cancel()
        timerJob = null
        _state.value = _state.value.copy(elapsedMs = 0, elapsedSeconds = 0, isTimerRunning = false, sessionStartedAtMs = 0)
    }

    /** True while stopTunnelInternally is calling disconnect(). */
    private var testStopInProgress = false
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
            awaitTunnelDown()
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

    /** Clears the error shown. */
    fun clearError() {
        _state.value = _state.value.copy(error = null)
    }

    /** Clears the error shown. */
    fun clearErrorMessage() {
        _state.value = _state.value.copy(error = null)
    }

    // ── Connect ──────────────────────────────────────────────────────────

    fun connect(token: String, requestedNodeId: String): Job {
        return startConnect(token, requestedNodeId, null, null)
    }

    // ── Connection-test connect (ConnectionTestTunnel) ────────────────
    // Awaits connectForConnectionTestFinished (not `connected`) so CONNECTING is not mistaken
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
            connectForConnectionTestFinished(connectJob)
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
            deviceLimitPrompt = false,
            boundElsewherePrompt = false,
            boundElsewhereEmail = null,
        )
    }

    fun consumeForceLogout() {
        _state.value = _state.value.copy(forceLogout = false)
    }

    override val connectionTestPreempted: Boolean get() = testPreempted


    @Suppress("UNCHECKED_CAST")
    val bestConnection: BestConnectionScanner by lazy(ViewModelGetterAction(this, 0) as () -> BestConnectionScanner)
    @Suppress("UNCHECKED_CAST")
    val publicIp: PublicIpModel by lazy(ViewModelGetterAction(this, 1) as () -> PublicIpModel)

    private val receiver: BroadcastReceiver

    init {
        // The service reports every outcome on its package-local STATUS broadcast; unregistered in onCleared.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = onServiceStatus(intent)
        }
        ContextCompat.registerReceiver(
            application, receiver, IntentFilter(QuadaNorService.ACTION_STATUS), ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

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
            if (!QuadaNorService.isServiceAlive && !failoverWasActive &&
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
        _state.value = _state.value.copy(subscriptionExpired = false)
    }

    fun enforceDeviceStillValid(token: String): Job = viewModelScope.launch {
        val myId = sessionPrefs.deviceId ?: return@launch
        val epoch = sessionEpoch
        val resp = runCatching {
            com.quadanor.app.api.listDevices(token, sessionPrefs.deviceFingerprint)
        }.getOrNull() ?: return@launch
        val stillActive = resp.devices.any { it.id == myId && it.status == "active" }
        // The epoch taken before the request must still match, so a reply that arrives after the
        // session changed cannot revoke the new session.
        if (!stillActive && epoch == sessionEpoch) {
            disconnect()
            sessionPrefs.deviceId = null
            ApiClient.deviceId = null
            sessionPrefs.clearSession()
            stopSse()
            _state.value = _state.value.copy(error = locStr(R.string.error_device_revoked), forceLogout = true)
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


    private var loadJob: Job? = null

    fun loadData(token: String) = run {
        // Cancels the previous load so only the newest one writes state. The epoch is captured at
        // call time.
        loadJob?.cancel()
        val epoch = sessionEpoch
        viewModelScope.launch {
            loadDataBody(token, epoch)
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
        _state.value = _state.value.copy(forceLogout = true)
    }

    fun reapplyProtocol(token: String, nodeId: String) = viewModelScope.launch {
        when (_state.value.status) {
            VpnStatus.CONNECTED, VpnStatus.CONNECTING -> {
                disconnect()
                // Waits at most 5000 ms for the stop, then forces DISCONNECTED so connect always
                // starts from a settled state.
                withTimeoutOrNull(5000) { waitUntilDisconnected() }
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
        refreshUnreadCountBlock(token)
    }

    fun refreshVerification(token: String) = viewModelScope.launch {
        val epoch = sessionEpoch
        val me = runCatching { ApiClient.fetchMe(token) }.getOrNull() ?: return@launch
        // Drops the result if the session changed while fetchMe was running.
        if (epoch != sessionEpoch) return@launch
        _state.value = _state.value.copy(isVerified = me.isVerified)
    }


    private var sseJob: Job? = null
    private var registrationJob: Deferred<DeviceRegistration>? = null

    internal var failoverJob: Job? = null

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
    internal fun registerDevice(token: String, awaitPermission: Boolean, intendsToConnect: Boolean): Deferred<DeviceRegistration> {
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
                if (awaitPermission) null else sessionPrefs.deviceId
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
        sessionPrefs.selectedProtocol = key
        val s = _state.value
        if (s.selectedProtocol != key) _state.value = s.copy(selectedProtocol = key)
    }

    /** Stores the user's plan name in [SessionPrefs] and the UI state. Null or blank
     *  names are ignored, so a good cached name is never overwritten with nothing. */
    fun setPlanName(name: String?) {
        if (name.isNullOrBlank()) return
        sessionPrefs.planName = name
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
        val noLiveServiceWork = !QuadaNorService.isTunnelUp &&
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
        val tunnelUp = QuadaNorService.isTunnelUp
        // Nothing changes when the service and the UI agree. Because only CONNECTED counts as up
        // here, a status such as METHOD_FAILED with the tunnel down is left alone, and only a
        // stale CONNECTED is reset.
        if (tunnelUp == (_state.value.status == VpnStatus.CONNECTED)) return
        if (tunnelUp) {
            _state.value = _state.value.copy(
                status = VpnStatus.CONNECTED,
                error = null,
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
