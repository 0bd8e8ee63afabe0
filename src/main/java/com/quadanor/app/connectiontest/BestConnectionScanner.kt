/*
 * Runs a two-phase connection scan and publishes its progress and the last saved result as
 * StateFlow values. start launches run on the supplied scope. run fetches and decrypts a target
 * list, then probes every node and method pair over the non-VPN network. When asked, and when VPN
 * permission is held, it connects through the tunnel to each ranked candidate in turn and measures
 * it. Every state change goes through atomic update calls, so parallel probe coroutines never
 * overwrite each other's rows, and close cancels the job but keeps the saved result.
 */
package com.quadanor.app.connectiontest

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.ApiException
import com.quadanor.app.speedtest.SpeedTestEngine
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import java.net.InetAddress
import java.net.Socket
import kotlinx.serialization.json.Json

/**
 * Runs the Connection Test scan. Phase one probes every target method of every node; phase two
 * optionally speed-tests the best candidates through a temporary tunnel and afterwards restores
 * the previous connection, bracketed by [ConnectionTestTunnel.beginConnectionTest] and
 * [ConnectionTestTunnel.endConnectionTest]. The last result is kept in shared preferences.
 */
class BestConnectionScanner(
    context: Context,
    private val scope: CoroutineScope,
    private val tunnel: ConnectionTestTunnel,
) {
    /**
     * Holding the application context keeps the scanner from retaining the passed-in context, such
     * as an Activity, for its whole lifetime.
     */
    private val app: Context = context.applicationContext
    private val prefs = app.getSharedPreferences("zolt_connection_test", Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }

    private val _state = MutableStateFlow(BestScanState())
    val state: StateFlow<BestScanState> = _state.asStateFlow()

    /**
     * This must stay below prefs and json because loadLastResult reads both, and Kotlin
     * initializes properties in declaration order; a missing or unparseable entry yields null.
     */
    private val _lastResult = MutableStateFlow(loadLastResult())
    val lastResult: StateFlow<LastScanResult?> = _lastResult.asStateFlow()
    /**
     * This holds the current scan coroutine; start chains each new scan after it.
     */
    private var job: Job? = null

    /** Whether the speed phase should run by default: only on Wi-Fi or Ethernet. */
    fun defaultIncludeSpeed(): Boolean {
        // With no usable physical network, for example only a VPN, the speed phase defaults to
        // off.
        val network = physicalNetwork() ?: return false
        val caps = cm()?.getNetworkCapabilities(network) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    fun start(token: String, includeSpeed: Boolean, savedNodeId: String?) {
        // A second call while a scan is running does nothing.
        if (_state.value.running) return
        // The state is reset synchronously, so observers see Loading before the coroutine is even
        // scheduled.
        _state.value = BestScanState(open = true, phase = ScanPhase.Loading, includeSpeed = includeSpeed)
        val previous = job
        job = scope.launch {
            // Joining waits for a cancelled scan to finish its NonCancellable tunnel restore, so
            // two scans never drive the tunnel at once.
            previous?.join()
            run(token, includeSpeed, savedNodeId)
        }
    }

    /** Drop any in-memory state without touching persisted [lastResult]. */
    fun close() {
        // Cancellation reaches the finally block in phaseTwo, which still puts the previous
        // connection back.
        job?.cancel()
        _state.value = BestScanState()
    }

    private suspend fun run(token: String, includeSpeed: Boolean, savedNodeId: String?) {
        val targets = try {
            fetchTargets(token)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // For example, status 429 gives Failed(true), while a socket error gives
            // Failed(false).
            val rateLimited = e is ApiException &&
                (e.status == 429 || e.code == "too_many_requests")
            _state.update { it.copy(phase = ScanPhase.Failed(rateLimited)) }
            return
        }
        phaseOne(targets)

        // phaseOne returns only after every probe has finished, so candidates are chosen from the
        // complete row list.
        val candidates = ScanRanking.candidates(_state.value.rows, CANDIDATES)
        var speedTested = false
        if (includeSpeed && candidates.isNotEmpty() && tunnel.hasVpnPermission()) {
            // speedTested is set even if every candidate later fails to connect or the loop is
            // preempted.
            speedTested = true
            phaseTwo(token, candidates, savedNodeId)
        }

        // The best row is picked after phase two, so the rows already carry any speed samples
        // written there.
        val best = ScanRanking.pickBest(_state.value.rows)
        _state.update { it.copy(phase = ScanPhase.Done, best = best, speedTested = speedTested) }
        // When no best row exists, the previously saved result is left untouched.
        if (best != null) saveLastResult(best)
    }

    /**
     * Fetches the encrypted target list with a fresh keypair's public key and decrypts the reply
     * with its private key. The decrypted bytes are wiped once parsed.
     */
    private suspend fun fetchTargets(token: String): ConnectionTestTargets {
        // A fresh keypair is made on every fetch, and its private key never leaves this method.
        val kp = ConnectionTestCrypto.newKeyPair()
        val envelope = com.quadanor.app.api.fetchConnectionTestTargets(token, ConnectionTestCrypto.publicKeySpki(kp))
        val plaintext = withContext(Dispatchers.Default) {
            ConnectionTestCrypto.decrypt(kp.private, envelope.serverKey, envelope.nonce, envelope.data)
        }
        return try {
            ConnectionTestTargets.parse(plaintext)
        } finally {
            // The plaintext is wiped even when parsing throws.
            plaintext.fill(0)
        }
    }

    private suspend fun phaseOne(targets: ConnectionTestTargets) {
        // Each node contributes one work item per method; for example, 4 nodes with 3 methods each
        // give 12 probes and a phase of Checking(0, 12).
        val work = targets.nodes.flatMap { node -> node.methods.map { method -> node to method } }
        _state.update { it.copy(phase = ScanPhase.Checking(0, work.size)) }
        // With no work, the phase stays at Checking(0, 0) and run carries on with the current
        // rows.
        if (work.isEmpty()) return

        // This may be null, in which case the probes fall back to default routing and resolution.
        val network = physicalNetwork()
        // Probes go over the physical network, not the VPN.
        @Suppress("UNCHECKED_CAST")
        val prober = ConnectionProber(
            NetworkProbeCallback(network, 0) as (Socket) -> Unit,
            NetworkProbeCallback(network, 1) as (String) -> Array<InetAddress>,
        )
        try {
            // A coroutine is launched for every item up front, but the semaphore lets at most
            // CONCURRENCY (8) probes run at once.
            val sem = Semaphore(CONCURRENCY)
            // coroutineScope returns only after every launched probe completes. If one probe
            // throws, its siblings are cancelled and the exception propagates to run after the
            // finally block.
            coroutineScope {
                for ((node, method) in work) {
                    launch {
                        sem.withPermit {
                            // A method-specific host takes precedence over the node's own address.
                            val result = prober.probe(method.host ?: node.address, method.port, method.tls, method.sni)
                            val row = ScanRow(
                                nodeId = node.nodeId,
                                name = node.name,
                                shortName = ScanRanking.shortName(node.name, node.countryCode),
                                countryCode = node.countryCode,
                                transport = method.transport,
                                status = result.status,
                                tcpMs = result.tcpMs,
                                tlsMs = result.tlsMs,
                            )
                            _state.update { st ->
                                val done = (st.phase as? ScanPhase.Checking)?.done?.plus(1) ?: 0
                                st.copy(
                                    phase = ScanPhase.Checking(done, work.size),
                                    rows = ScanRanking.sorted(st.rows + row),
                                )
                            }
                        }
                    }
                }
            }
        } finally {
            prober.shutdown()
        }
    }

    private suspend fun phaseTwo(token: String, candidates: List<ScanRow>, savedNodeId: String?) {
        // The snapshot is taken before beginConnectionTest so the finally block can return to the
        // connection that existed before the scan.
        val snapshot = tunnel.snapshotForConnectionTest(savedNodeId)
        tunnel.beginConnectionTest()
        try {
            for ((index, row) in candidates.withIndex()) {
                // The preemption flag is rechecked after every suspending tunnel call, because it
                // can change while those calls run. Once it is set, the loop stops.
                if (tunnel.connectionTestPreempted) break
                phaseTwoProgress(index, candidates, row, 0f)
                tunnel.stopForConnectionTest()
                if (tunnel.connectionTestPreempted) break
                val connected = tunnel.connectForConnectionTest(token, row.nodeId, row.transport)
                if (tunnel.connectionTestPreempted) break
                // A failed connect marks the row and moves on without measuring it.
                if (connected == null) {
                    updateRow(row.key) { it.copy(speedConnectFailed = true) }
                    continue
                }
                // Connecting covers 0 to 0.15 of each node, and measure's own 0 to 1 progress is
                // scaled into the remaining 0.15 to 1.
                phaseTwoProgress(index, candidates, row, 0.15f)
                val speedTestHost = connected.speedTestHost
                val sample = measure(speedTestHost) { within ->
                    phaseTwoProgress(index, candidates, row, within * 0.85f + 0.15f)
                }
                // The sample is attached only to the row whose key matches, so any other row stays
                // unchanged.
                @Suppress("UNCHECKED_CAST")
                updateRow(row.key, ScanStepCallback(2, sample) as (ScanRow) -> ScanRow)
            }
        } finally {
            // Restore the previous connection even when the scan is cancelled.
            withContext(NonCancellable) {
                // The flag is read once so the stop and restore decisions agree. When the scan was
                // preempted, only endConnectionTest runs and the tunnel is left as it is.
                val preempted = tunnel.connectionTestPreempted
                if (!preempted) tunnel.stopForConnectionTest()
                tunnel.endConnectionTest()
                if (!preempted) tunnel.restoreAfterConnectionTest(token, snapshot)
            }
        }
    }

    private fun phaseTwoProgress(index: Int, candidates: List<ScanRow>, row: ScanRow, withinNode: Float) {
        _state.update {
            it.copy(
                phase = ScanPhase.SpeedTesting(
                    index = index + 1,
                    total = candidates.size,
                    shortName = row.shortName,
                    transport = row.transport,
                    fraction = (withinNode.coerceIn(0f, 1f) + index) / candidates.size,
                ),
            )
        }
    }

    /**
     * Measures ping/down/up against one already-connected node, reporting intra-node progress:
     * `0.0–0.15` ping, `0.15–0.65` down, `0.65–1.0` up.
     */
    private suspend fun measure(speedTestHost: String?, onProgress: (Float) -> Unit): SpeedSample {
        // Without a host the node gets an all-null sample rather than an error.
        if (speedTestHost.isNullOrBlank()) return SpeedSample(null, null, null)
        val engine = SpeedTestEngine(DOWN_BYTES, UP_BYTES, DOWN_BUDGET_MS, UP_BUDGET_MS)
        val base = "https://$speedTestHost"
        // Each measurement is caught on its own, so a failed ping still lets the download and
        // upload run.
        val ping = runCatchingIo { engine.measurePing(base).toInt() }
        // These fixed calls mark the phase boundaries even when a measurement returns null.
        onProgress(0.15f)
        @Suppress("UNCHECKED_CAST")
        val down = runCatchingIo { engine.measureDownload(base, ScanStepCallback(0, onProgress) as (SpeedTestEngine.Progress) -> Unit) }
        onProgress(0.65f)
        @Suppress("UNCHECKED_CAST")
        val up = runCatchingIo { engine.measureUpload(base, ScanStepCallback(1, onProgress) as (SpeedTestEngine.Progress) -> Unit) }
        onProgress(1f)
        // The ping was narrowed with toInt, which truncates the fractional part.
        return SpeedSample(downMbps = down, upMbps = up, tunnelPingMs = ping)
    }

    /** Runs [block]; a failure other than cancellation yields null instead of failing the node. */
    private suspend fun <T> runCatchingIo(block: suspend () -> T): T? = try {
        block()
    } catch (e: CancellationException) {
        // Rethrowing cancellation lets close stop a measurement midway instead of recording null
        // for it.
        throw e
    } catch (e: Exception) {
        null
    }

    private fun physicalNetwork(): Network? {
        return try {
            val cm = cm() ?: return null
            val active = cm.activeNetwork
            val caps = if (active != null) cm.getNetworkCapabilities(active) else null
            // The active network is used only if it is not a VPN.
            if (active != null && caps != null && !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return active
            }
            // Otherwise the first network, in allNetworks order, that has internet and is not a
            // VPN is chosen.
            cm.allNetworks.firstOrNull { net ->
                val c = cm.getNetworkCapabilities(net) ?: return@firstOrNull false
                c.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    c.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            }
        } catch (_: Throwable) {
            null
        }
    }

    private fun cm(): ConnectivityManager? =
        app.getSystemService(ConnectivityManager::class.java)

    private fun saveLastResult(row: ScanRow) {
        val result = LastScanResult(
            nodeId = row.nodeId,
            nodeName = row.shortName,
            countryCode = row.countryCode,
            transport = row.transport,
            tcpMs = row.tcpMs ?: 0,
            downMbps = row.speed?.downMbps,
            completedAtMs = System.currentTimeMillis(),
        )
        // The in-memory value is updated first, so observers get it even if persisting fails.
        _lastResult.value = result
        // Encoding or preference failures are swallowed, and apply writes asynchronously.
        runCatching {
            prefs.edit().putString(KEY_LAST, json.encodeToString(LastScanResult.serializer(), result)).apply()
        }
    }

    private fun updateRow(key: String, transform: (ScanRow) -> ScanRow) {
        // The transform is applied to every row with the matching key.
        _state.update { st -> st.copy(rows = st.rows.map { if (it.key == key) transform(it) else it }) }
    }

    private fun loadLastResult(): LastScanResult? = runCatching {
        prefs.getString(KEY_LAST, null)?.let { json.decodeFromString(LastScanResult.serializer(), it) }
    }.getOrNull()

    companion object {
        /** Probe sockets go over [network] ([NetworkProbeCallback] id 0); without one, default routing applies. */
        @JvmStatic
        fun bindToNetwork(network: Network?, socket: Socket): Any {
            network?.bindSocket(socket)
            return Unit
        }

        /** Name lookup on [network] ([NetworkProbeCallback] id 1), else the system resolver. */
        @JvmStatic
        fun resolveOnNetwork(network: Network?, host: String): Array<InetAddress> =
            network?.getAllByName(host) ?: InetAddress.getAllByName(host)

        /** The row with its speed sample ([ScanStepCallback] id 2). */
        @JvmStatic
        fun withSpeed(sample: SpeedSample, row: ScanRow): ScanRow = row.copy(speed = sample)

        /** Download progress, mapped onto 0.15–0.65 of the node ([ScanStepCallback] id 0). */
        @JvmStatic
        fun reportDownProgress(onProgress: (Float) -> Unit, p: SpeedTestEngine.Progress): Any {
            // For example, a download fraction of 0.5 maps to 0.5 × 0.5 + 0.15 = 0.4 of the node.
            onProgress(p.fraction * 0.5f + 0.15f)
            return Unit
        }

        /** Upload progress, mapped onto 0.65–1 of the node ([ScanStepCallback] id 1). */
        @JvmStatic
        fun reportUpProgress(onProgress: (Float) -> Unit, p: SpeedTestEngine.Progress): Any {
            // For example, an upload fraction of 0.5 maps to 0.5 × 0.35 + 0.65 = 0.825 of the
            // node.
            onProgress(p.fraction * 0.35f + 0.65f)
            return Unit
        }

        // CANDIDATES is passed to ScanRanking.candidates as the limit for the speed phase.
        private const val CANDIDATES = 3
        private const val CONCURRENCY = 8
        private const val KEY_LAST = "last_result"
        // These limits are passed straight to SpeedTestEngine for every measured node.
        private const val DOWN_BYTES = 8 * 1024 * 1024
        private const val UP_BYTES = 2 * 1024 * 1024
        private const val DOWN_BUDGET_MS = 6000L
        private const val UP_BUDGET_MS = 4000L
    }
}
