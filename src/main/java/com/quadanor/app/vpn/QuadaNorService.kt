/*
 * Runs a foreground VPN service that turns a proxy URI into a sing-box JSON config, starts the
 * libbox engine on one engine thread, and reports a connection only after a traffic check and a
 * reachability check pass. Requests enter through onStartCommand. Each start, stop or destroy
 * bumps startToken under engineLock, and runEngine re-checks its token after every slow step so a
 * superseded start tears down what it built instead of committing. Engine handles live in fields
 * guarded by engineLock and are released only by teardownEngine. Outcomes leave as
 * package-restricted STATUS broadcasts tagged with the request's generation.
 */
package com.quadanor.app.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.util.Base64
import android.util.Log

import androidx.core.app.NotificationCompat

import com.quadanor.app.MainActivity
import com.quadanor.app.R
import com.quadanor.app.connectiontest.ProberThreadFactory

import io.nekohasekai.libbox.CommandClient
import io.nekohasekai.libbox.CommandClientHandler
import io.nekohasekai.libbox.CommandClientOptions
import io.nekohasekai.libbox.CommandServer
import io.nekohasekai.libbox.CommandServerHandler
import io.nekohasekai.libbox.ConnectionEvents
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.LogIterator
import io.nekohasekai.libbox.OutboundGroupItemIterator
import io.nekohasekai.libbox.OutboundGroupIterator
import io.nekohasekai.libbox.OverrideOptions
import io.nekohasekai.libbox.SetupOptions
import io.nekohasekai.libbox.StatusMessage
import io.nekohasekai.libbox.StringIterator
import io.nekohasekai.libbox.SystemProxyStatus

import java.io.File
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * VPN service backed by the sing-box libbox engine.
 *
 * sing-box is configured with a `tun` inbound; the foreground notification
 * and the service lifecycle stay here.
 *
 * Outcomes are broadcast as [ACTION_STATUS] intents restricted to this package.
 */
class QuadaNorService : VpnService() {

    /**
     * Set only when a current start commits in runEngine; teardownEngine takes it out under
     * engineLock and closes it, so at most one engine is held at a time.
     */
    private var commandServer: CommandServer? = null

    // TUN descriptor handed over through BoxPlatformInterface. Held so it can be
    // closed explicitly on teardown. Guarded by engineLock.
    private var tunFd: ParcelFileDescriptor? = null

    // Client of the engine's status stream; its downlink counter is the
    // evidence that traffic passed through the tunnel.
    private var statusClient: CommandClient? = null
    /**
     * Written by the status stream callback and read by the probe loop on another thread.
     * teardownEngine resets it to 0, so a new start never sees the byte count of an earlier
     * engine.
     */
    @Volatile private var downlinkBytes = 0L
    /**
     * Separates a stream that reported zero downlink from one that never reported at all; only the
     * second case lets a connected probe count as proof in probeUntilTrafficSeen.
     */
    @Volatile private var statusReceived = false

    /**
     * True only between a committed engine start and the next teardown. The probe loop exits as
     * soon as it drops, and onStartCommand and finishWithoutTunnel treat it as a live tunnel.
     */
    @Volatile private var running = false

    /**
     * Probes on a separate thread until the status stream shows downlink
     * traffic. False when no traffic shows or the probing exceeds its budget.
     */
    private fun verifyTrafficFlows(uri: String): Boolean {
        // Runs the probe loop on its own daemon thread so the engine thread can bound the whole
        // check with a timed get.
        val work = FutureTask {
            probeUntilTrafficSeen(VERIFY_FALLBACK_HOSTS)
        }
        Thread(work, "traffic-verify").apply {
            isDaemon = true
            start()
        }
        return try {
            // The 10 s budget sits above the loop's own 8 s deadline, so in most runs the loop
            // returns its own verdict first. A timeout, an exception thrown by the task or an
            // interrupted wait all land in the catch below.
            work.get(10_000L, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            Log.w(TAG, "traffic verification exceeded its budget (${e.javaClass.simpleName})")
            // cancel(true) interrupts the probe thread; if it is in its pause between probes, the
            // InterruptedException makes the loop return false.
            work.cancel(true)
            false
        }
    }

    /** Polls until the status stream reports downlink bytes or the budget runs out;
     *  when the stream reported nothing at all, a successful probe connection
     *  counts as a witness instead. */
    private fun probeUntilTrafficSeen(fallbackHosts: List<Pair<String, Int>>): Boolean {
        // Timing example: with 8,000 ms of budget and a 400 ms pause, probes that fail at once
        // give about 20 rounds, while probes that each hit the 2,000 ms connect timeout give about
        // 4 rounds (2,400 ms each).
        val deadline = System.currentTimeMillis() + VERIFY_TIMEOUT_MS
        var probes = 0
        var lastHostWitness = false
        // The loop also ends early when stopVpn or teardownEngine clears running, and then falls
        // through to the verdict below.
        while (running && System.currentTimeMillis() < deadline) {
            val attempt = probes + 1
            // Round-robin over the targets: probe 0 uses the first pair, probe 1 the second, probe
            // 2 the first again.
            val (host, port) = fallbackHosts[probes % fallbackHosts.size]
            try {
                java.net.Socket().use { socket ->
                    socket.connect(
                        FixedAddresses.socket(host, port),
                        VERIFY_PROBE_TIMEOUT_MS
                    )
                    // This is assigned only when connect returns, and a failed probe skips the
                    // assignment. So once any probe has connected, the flag stays true for the
                    // rest of the loop.
                    lastHostWitness = socket.isConnected
                }
            } catch (e: Exception) {
                Log.d(TAG, "traffic probe $attempt to $host:$port failed: ${e.javaClass.simpleName}")
            }
            // The counter is read after every probe, whether it connected or not. The probe's own
            // connection is meant to push bytes through the tunnel and raise this count.
            val bytes = downlinkBytes
            if (bytes > 0) {
                Log.i(TAG, "traffic verified after $attempt probe(s): downlink=$bytes bytes")
                return true
            }
            try {
                Thread.sleep(VERIFY_RETRY_DELAY_MS)
                // The count advances only after a full pause. The logs below therefore report
                // completed rounds.
                probes = attempt
            } catch (e: InterruptedException) {
                return false
            }
        }
        // Example: the stream never delivered a status message, but one probe connected, so the
        // result is true. If the stream did deliver messages and downlink stayed 0, the result is
        // false even though a probe connected.
        return if (!statusReceived && lastHostWitness) {
            Log.w(TAG, "no status data after $probes probe(s) — falling back to reachability")
            true
        } else {
            Log.w(TAG, "no downlink bytes after $probes probe(s) — tunnel carries nothing")
            false
        }
    }

    // Guards the mutable engine handles against concurrent start and stop.
    private val engineLock = Any()

    /**
     * Stops requested from the engine thread or from engine callbacks are posted here, so they run
     * on the main thread in order with onStartCommand and the other lifecycle callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Id of the newest start or stop; a start whose token is no longer current
    // stands down at its next check.
    @Volatile internal var startToken = 0

    // Token of the start currently in flight, so a system restart stands down
    // behind it. Written under the lock.
    @Volatile private var activeStartToken = -1

    /** True once this start can no longer apply its result. */
    private fun isStale(token: Int): Boolean = token != startToken

    // Generation stamp of the action currently being honoured; echoed on the
    // STATUS broadcasts.
    @Volatile private var generation = 0

    private val commandHandler = object : CommandServerHandler {
        override fun serviceStop() {
            // The token is captured when the engine asks to stop. If a newer start or stop has
            // bumped startToken before the post runs (say 5 became 6), the request is dropped
            // instead of stopping the newer tunnel.
            val token = startToken
            mainHandler.post { if (!isStale(token)) stopVpn() }
        }
        // Reload is ignored and the system proxy is reported as unavailable and disabled. The SSH
        // agent callback answers 0 and the crash trigger does nothing.
        override fun serviceReload() {}
        override fun getSystemProxyStatus(): SystemProxyStatus =
            SystemProxyStatus().apply { setAvailable(false); setEnabled(false) }
        override fun setSystemProxyEnabled(isEnabled: Boolean) {}
        override fun writeDebugMessage(message: String) {
            Log.d(TAG, "sing-box: $message")
        }
        override fun connectSSHAgent(): Int = 0
        override fun triggerNativeCrash() {}
    }

    // ---- Lifecycle -------------------------------------------------------

    override fun onCreate() {
        super.onCreate()
        // Published through the companion object; onDestroy clears it before any teardown.
        isServiceAlive = true
    }

    override fun onDestroy() {
        isServiceAlive = false
        // A running tunnel goes through stopVpn, which also broadcasts "disconnected". Otherwise
        // no broadcast is sent.
        if (running) {
            stopVpn()
        } else {
            // Not running: invalidate any start in flight, then tear down
            // whatever it may have left behind.
            synchronized(engineLock) { startToken++ }
            // Safe to call when nothing is held: every handle is taken out under the lock and
            // closed only if it is non-null.
            teardownEngine()
        }
        super.onDestroy()
    }

    override fun onRevoke() {
        Log.i(TAG, "VPN permission revoked — clearing saved session")
        // Drop the engine first, then wipe the saved session so it is not
        // resumed later.
        stopVpn(reason = REASON_REVOKED)
        // This runs after stopVpn has already bumped the token. A start still in flight therefore
        // cannot commit, and it cannot re-save the session after this wipe.
        clearSavedSession(this)
        super.onRevoke()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                // A null or blank URI takes the same exit as an unknown action: the service enters
                // the foreground, then stops unless a tunnel is up or starting.
                val uri = intent.getStringExtra(EXTRA_URI)
                if (uri.isNullOrBlank()) {
                    // Enter the foreground anyway before stopping.
                    Log.w(TAG, "ACTION_START with no URI — taking the foreground slot, then stopping")
                    finishWithoutTunnel()
                    return START_NOT_STICKY
                }
                val label = intent.getStringExtra(EXTRA_LABEL) ?: "Zolt VPN"
                val transport = intent.getStringExtra(EXTRA_TRANSPORT)
                // Must be set before startVpn, which captures it as this start's serial. A missing
                // extra gives 0, the same value resumed starts use.
                generation = intent.getIntExtra(EXTRA_GENERATION, 0)
                startVpn(uri, label, transport)
                // Sticky, so a restart after the process is killed arrives with a null intent and
                // reaches the resume path below.
                return START_STICKY
            }
            ACTION_STOP -> {
                // The service enters the foreground before it stops, which keeps it within the
                // platform rule for services launched with startForegroundService. The current
                // label and state are reused, so the notification does not flash "Connecting".
                enterForeground(connectedLabel ?: "Zolt VPN", isTunnelUp)
                val reason = intent.getStringExtra(EXTRA_REASON)
                // Only REASON_USER is passed through; any other reason extra is reported as an
                // ordinary disconnect with a null reason.
                stopVpn(reason = if (reason == REASON_USER) reason else null)
                // A deliberate user disconnect must not auto-resume.
                clearSavedSession(this)
                return START_NOT_STICKY
            }
            // No action, or the system binding the VPN interface, falls through to the
            // system-start handling below; no return happens here.
            null, VpnService.SERVICE_INTERFACE -> Unit
            else -> {
                Log.w(TAG, "unknown action ${intent?.action} — stopping")
                finishWithoutTunnel()
                return START_NOT_STICKY
            }
        }
        // A system start: a sticky restart with a null intent, or the system
        // binding the VPN service. A tunnel that is up or starting is left alone.
        if (isTunnelUp || running || activeStartToken == startToken) {
            // The equality check counts a start as "starting" while no later start or stop has
            // replaced its token.
            Log.i(TAG, "system start while a tunnel is up or starting — leaving it alone")
            enterForeground(connectedLabel ?: "Zolt VPN", isTunnelUp)
            return START_STICKY
        }

        // Otherwise: resume the saved session, if any.
        val saved = getSharedPreferences(PREFS_RESUME, MODE_PRIVATE)
        // This session is written by runEngine only after a fully verified connect. It is cleared
        // on revoke and on ACTION_STOP.
        val uri = saved.getString(KEY_URI, null)
        if (uri.isNullOrBlank()) {
            Log.w(TAG, "system start (${intent?.action ?: "sticky restart"}) with no saved session — stopping")
            finishWithoutTunnel()
            return START_NOT_STICKY
        }
        Log.i(TAG, "system start (${intent?.action ?: "sticky restart"}) — resuming saved session")
        generation = 0
        // Resumed starts first wait for an underlying network in runEngine, then go through the
        // same checks as a user start.
        startVpn(
            uri,
            saved.getString(KEY_LABEL, null) ?: "Zolt VPN",
            saved.getString(KEY_TRANSPORT, null),
            autoResume = true
        )
        return START_STICKY
    }

    /** The tunnel survives the task being removed; disconnecting goes through the notification. */
    override fun onTaskRemoved(rootIntent: Intent?) {
        // Does nothing on purpose and does not call super, so swiping the app away leaves the
        // engine and the foreground notification in place.
        Log.i(TAG, "task removed — keeping the tunnel up; disconnect via the notification")
    }

    /**
     * Enters the foreground, then stops the service unless a tunnel is up,
     * running or starting.
     */
    private fun finishWithoutTunnel() {
        // It still enters the foreground, even when it stops right after.
        enterForeground(connectedLabel ?: "Zolt VPN", isTunnelUp)
        // The service stops only when nothing is up, running or pending. If a start is still in
        // flight, the service stays alive so that start can finish.
        if (!isTunnelUp && !running && activeStartToken != startToken) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    /**
     * Enters the foreground immediately, takes a fresh start token and hands
     * the actual start to the engine thread.
     */
    private fun startVpn(uri: String, label: String, transport: String?, autoResume: Boolean = false) {
        // The service enters the foreground before any engine work. The notification shows
        // "Connecting…" until runEngine commits.
        enterForeground(label, false)
        // Captured now because a later ACTION_START can overwrite generation while this start is
        // still on the engine thread.
        val serial = generation
        // Example: startToken 4 becomes 5 and this start owns token 5. A stop that follows makes
        // it 6, and every isStale(5) check in runEngine then returns true. The published
        // connection fields are cleared in the same block, so nothing reads the old tunnel as
        // current.
        val token = synchronized(engineLock) {
            startToken++
            activeStartToken = startToken
            isTunnelUp = false
            connectedAtMs = 0
            connectedLabel = null
            connectedTransport = null
            startToken
        }
        // The executor has a single thread, so a new runEngine waits until the previous one
        // returns and then tears down whatever that one left.
        engineExecutor.execute { runEngine(token, serial, uri, label, transport, autoResume) }
    }

    // ---- sing-box engine -------------------------------------------------

    private fun enterForeground(label: String, up: Boolean) {
        // A failure to create the channel or to start the foreground is only logged, so the start
        // or stop that called this goes on.
        runCatching {
            createNotificationChannel()
            startForeground(NOTIF_ID, buildNotification(label, up))
        }.onFailure {
            Log.w(TAG, "could not enter foreground (${it.javaClass.simpleName})")
        }
    }

    /**
     * Order matters: "error" is broadcast first and the engine is released. Then a stop is posted
     * to the main thread, which broadcasts "disconnected" with the same serial. The posted stop
     * checks the token again, so it skips itself if a newer start arrived in the meantime.
     */
    private fun engineFailed(token: Int, serial: Int, message: String) {
        if (isStale(token)) {
            // A newer start owns the service: release only the engine and
            // report nothing.
            teardownEngine()
            return
        }
        broadcast("error", error = message, generation = serial)
        teardownEngine()
        mainHandler.post { if (!isStale(token)) stopVpn(generation = serial) }
    }

    /**
     * Runs on the engine thread and owns one start from config to commit. Every return path for a
     * stale token calls teardownEngine, so a superseded start never leaves handles behind.
     */
    private fun runEngine(
        token: Int,
        serial: Int,
        uri: String,
        label: String,
        transport: String?,
        autoResume: Boolean
    ) {
        // Set only inside the committing lock block; it decides whether the notification turns to
        // "Protected" or the engine is released.
        var connected = false
        // Drop any engine left over from an earlier start.
        teardownEngine()
        // A stop that arrives while this start waits in the executor queue ends it here, before
        // any work is done.
        if (isStale(token)) return
        // On an auto-resume, wait for a usable non-VPN network first; the wait
        // ends early once this start is stale.
        if (autoResume) {
            // With the 30 s wait and one check per second, this makes about 31 checks at most. A
            // timeout still goes on with the start; only cancellation ends it.
            if (!awaitUnderlyingNetwork(RESUME_NETWORK_WAIT_MS) { isStale(token) }) {
                Log.w(TAG, "no underlying network after ${RESUME_NETWORK_WAIT_MS}ms — trying anyway")
            }
        }
        if (isStale(token)) return
        try {
            // The config is built before anything touches disk or the engine. A malformed URI
            // throws here and reaches engineFailed with its message.
            val config = buildSingboxConfig(uri)

            // Clear state left from a prior run.
            val base = filesDir
            // Walking bottom-up deletes files before their directories, so each directory is empty
            // by the time it is deleted.
            base.resolve("sing-box").walkBottomUp().forEach { it.delete() }

            val options = SetupOptions()
            options.basePath = base.absolutePath
            val engineDir = File(base, "engine").also { it.mkdirs() }
            options.workingPath = engineDir.absolutePath
            options.tempPath = cacheDir.absolutePath
            options.fixAndroidStack = true
            // The setup gets the files directory as base, an "engine" subdirectory as working path
            // and the cache directory as temp path.
            Libbox.setup(options)

            if (isStale(token)) return

            // The second lambda stores the TUN descriptor under engineLock, so teardownEngine can
            // close it even if the engine does not.
            val platformInterface = BoxPlatformInterface(
                this,
                { fd -> protect(fd) },
                { fd -> synchronized(engineLock) { tunFd = fd } }
            )
            // The server gets the handler above, so a stop requested by the engine lands in
            // stopVpn through the main thread.
            val server = CommandServer(commandHandler, platformInterface)
            server.start()
            // From here on the engine runs with this config. If the start is found stale below,
            // the engine must be closed explicitly.
            server.startOrReloadService(config, OverrideOptions())
            // This is the first commit point. The handle is published and running turns true only
            // if no stop or newer start came in while the engine was starting.
            val committed = synchronized(engineLock) {
                if (isStale(token)) false else {
                    commandServer = server
                    running = true
                    true
                }
            }
            if (!committed) {
                // A newer start superseded this one while the engine was coming up.
                runCatching { server.closeService() }
                runCatching { server.close() }
                teardownEngine()
                return
            }

            // The stream is subscribed before verification so that downlinkBytes can grow while
            // the probes run. A failure here only leaves the probes without byte counts.
            startStatusStream(token)

            // Connecting is not connected: confirm traffic passes before the
            // tunnel is reported as connected.
            val trafficFlows = verifyTrafficFlows(uri)
            // The token is checked again after each long wait. A stale start releases the engine
            // and reports nothing.
            if (isStale(token)) { teardownEngine(); return }
            if (!trafficFlows) {
                Log.w(TAG, "connected but no traffic passed — treating as failure")
                engineFailed(
                    token, serial,
                    getString(R.string.error_connected_no_traffic)
                )
                return
            }

            // Reachability decides the attempt; broken DNS is only reported.
            val reach = checkReachability { isStale(token) }
            // checkReachability returns DEAD when cancelled. This check keeps a cancelled run from
            // being reported as a failure.
            if (isStale(token)) { teardownEngine(); return }
            when (reach) {
                ReachResult.DEAD -> {
                    Log.w(TAG, "connected but no internet — failing so failover can advance")
                    engineFailed(
                        token, serial,
                        getString(R.string.error_connected_no_internet)
                    )
                    return
                }
                ReachResult.DNS_BROKEN -> {
                    Log.w(TAG, "DNS broken on this tunnel — connected, names do not resolve")
                    // Broken DNS is reported but does not fail the start. The code goes on to
                    // commit and broadcasts "connected" after "dns_broken".
                    broadcast("dns_broken", generation = serial)
                }
                ReachResult.OK -> Unit
            }

            // Commit under the lock only if this start is still current.
            synchronized(engineLock) {
                // stopVpn takes the same lock, so publishing state, saving the session and
                // broadcasting "connected" cannot interleave with a stop.
                if (!isStale(token)) {
                    isTunnelUp = true
                    connectedAtMs = System.currentTimeMillis()
                    connectedLabel = label
                    connectedTransport = transport
                    // Persist the active session so it can be resumed later.
                    getSharedPreferences(PREFS_RESUME, MODE_PRIVATE).edit()
                        .putString(KEY_URI, uri)
                        .putString(KEY_LABEL, label)
                        .putString(KEY_TRANSPORT, transport)
                        .apply()
                    // The serial is the one captured in startVpn, so the requester can match this
                    // result to its own connect request even if newer requests came in.
                    broadcast("connected", generation = serial)
                    // This is the only place the flag is set to true.
                    connected = true
                }
            }
            if (!connected) { teardownEngine(); return }
            // Re-posts under the foreground notification id, which turns the title from
            // "Connecting…" to "Protected".
            updateNotification(label, isTunnelUp = true)
        } catch (e: Exception) {
            // A start that was superseded while it failed releases only its own handles. The
            // failure belongs to nobody, so no error is broadcast.
            if (isStale(token)) {
                teardownEngine()
                return
            }
            Log.e(TAG, "start failed", e)
            // Exceptions with no message are reported with a generic text.
            engineFailed(token, serial, e.message ?: "Failed to start VPN")
        }
    }

    /** Subscribes to the engine's status stream; failure only leaves verification without it. */
    private fun startStatusStream(token: Int) {
        // Any failure is swallowed and logged, so the start goes on. The probe loop then sees
        // statusReceived stay false.
        runCatching {
            val options = CommandClientOptions()
            options.statusInterval = 500_000_000L
            val client = CommandClient(object : CommandClientHandler {
                override fun clearLogs() {}
                override fun connected() {}
                override fun disconnected(message: String?) {}
                override fun initializeClashMode(modeList: StringIterator?, currentMode: String?) {}
                override fun setDefaultLogLevel(level: Int) {}
                override fun updateClashMode(newMode: String?) {}
                override fun writeConnectionEvents(events: ConnectionEvents?) {}
                override fun writeGroups(groups: OutboundGroupIterator?) {}
                override fun writeLogs(messageList: LogIterator?) {}
                override fun writeOutbounds(outbounds: OutboundGroupItemIterator?) {}
                // Each status message replaces the stored count; the values are not summed. It
                // also marks that the stream is alive.
                override fun writeStatus(message: StatusMessage?) {
                    if (message != null) {
                        downlinkBytes = message.downlink
                        statusReceived = true
                    }
                }
            }, options)
            // The client is connected first and kept only if the start is still current. A stale
            // client is disconnected at once instead of being stored.
            client.connect()
            val kept = synchronized(engineLock) {
                if (isStale(token)) false else {
                    statusClient = client
                    true
                }
            }
            if (!kept) {
                runCatching { client.disconnect() }
            }
        }.onFailure {
            Log.w(TAG, "status stream unavailable (${it.javaClass.simpleName}) — verification falls back to reachability")
        }
    }

    /**
     * Bumps [startToken] so an in-flight start stands down, tears the engine
     * down and stops the service.
     */
    private fun stopVpn(reason: String? = null, generation: Int = this.generation) {
        // Bumping the token under the lock stops any start in flight at its next check. Clearing
        // the published state in the same block means readers never see a stopped tunnel as up.
        synchronized(engineLock) {
            startToken++
            running = false
            isTunnelUp = false
            connectedAtMs = 0
            connectedLabel = null
            connectedTransport = null
        }
        // Teardown runs outside the lock because closing the engine can block, and holders of
        // engineLock should not wait on it.
        teardownEngine()
        SpeedTestProxy.clear()
        // The generation defaults to the latest request's, but engineFailed passes the failing
        // start's serial instead.
        broadcast("disconnected", generation = generation, reason = reason)
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * Takes the status client, engine and TUN out of the fields under
     * [engineLock], then closes them outside it.
     */
    private fun teardownEngine() {
        // The handles are swapped out under the lock and closed outside it. A second call finds
        // only nulls, so repeated teardown is harmless.
        val client: CommandClient?
        val server: CommandServer?
        val fd: ParcelFileDescriptor?
        synchronized(engineLock) {
            running = false
            client = statusClient
            statusClient = null
            server = commandServer
            commandServer = null
            fd = tunFd
            tunFd = null
            downlinkBytes = 0
            statusReceived = false
        }
        // Each close is wrapped on its own, so a failing client or server does not keep the TUN
        // descriptor open. The order is status client, then engine service, then server, then
        // descriptor.
        if (client != null) runCatching { client.disconnect() }
        if (server != null) runCatching { server.closeService() }
        if (server != null) runCatching { server.close() }
        if (fd != null) runCatching { fd.close() }
    }

    // ---- sing-box config -------------------------------------------------

    private fun buildSingboxConfig(uri: String): String {
        if (uri.startsWith("vless://")) return buildVlessConfig(uri)
        if (uri.startsWith("ss://")) return buildShadowsocksConfig(uri)
        if (uri.startsWith("trojan://")) return buildTrojanConfig(uri)
        if (uri.startsWith("wireguard://")) return buildWireguardConfig(uri)
        if (!uri.startsWith("hy2://")) {
            throw IllegalArgumentException("Unsupported protocol: " + uri.substringBefore("://", "unknown"))
        }
        return buildHysteria2Config(uri)
    }

    private fun buildVlessConfig(uri: String): String {
        // Rewriting the scheme to https lets java.net.URI parse the authority into userinfo, host
        // and port.
        val parsed = URI(uri.replace("vless://", "https://"))
        val uuid = parsed.userInfo ?: ""
        val host = parsed.host ?: ""
        // URI reports -1 for a missing port, which becomes the default here.
        val port = if (parsed.port > 0) parsed.port else 443
        // The query is split on '&' and then on the first '='. Values are URL-decoded, a key
        // without '=' maps to "", and on duplicate keys the last one wins.
        val params = parsed.rawQuery?.split("&")?.associate { pair ->
            val parts = pair.split("=", limit = 2)
            parts[0] to URLDecoder.decode(parts.getOrNull(1) ?: "", "UTF-8")
        } ?: emptyMap()
        val sni = params["sni"] ?: host
        val publicKey = params["pbk"] ?: ""
        val shortId = params["sid"] ?: ""
        val fingerprint = params["fp"] ?: "chrome"
        // Any type other than "ws", including a missing one, builds the Reality outbound with the
        // vision flow and the pbk/sid keys.
        val outbound = if (params["type"] == "ws") {
            val path = params["path"] ?: "/"
            val hostHeader = params["host"] ?: host
            "{\"type\":\"vless\",\"tag\":\"proxy\",\"server\":\"" + jsonSafe(host, "host") +
                "\",\"server_port\":" + port +
                ",\"uuid\":\"" + jsonSafe(uuid, "uuid") +
                "\",\"tls\":{\"enabled\":true,\"server_name\":\"" + jsonSafe(sni, "sni") +
                "\",\"alpn\":[\"http/1.1\"],\"utls\":{\"enabled\":true,\"fingerprint\":\"" + jsonSafe(fingerprint, "fp") +
                "\"}},\"transport\":{\"type\":\"ws\",\"path\":\"" + jsonSafe(path, "path") +
                "\",\"headers\":{\"Host\":\"" + jsonSafe(hostHeader, "host") + "\"}}}"
        } else {
            "{\"type\":\"vless\",\"tag\":\"proxy\",\"server\":\"" + jsonSafe(host, "host") +
                "\",\"server_port\":" + port +
                ",\"uuid\":\"" + jsonSafe(uuid, "uuid") +
                "\",\"flow\":\"xtls-rprx-vision\",\"tls\":{\"enabled\":true,\"server_name\":\"" + jsonSafe(sni, "sni") +
                "\",\"utls\":{\"enabled\":true,\"fingerprint\":\"" + jsonSafe(fingerprint, "fp") +
                "\"},\"reality\":{\"enabled\":true,\"public_key\":\"" + jsonSafe(publicKey, "pbk") +
                "\",\"short_id\":\"" + jsonSafe(shortId, "sid") + "\"}}}"
        }
        // The host is passed on so the tunnel config can resolve it through the bootstrap DNS
        // server.
        return buildTunnelConfig(host, outbound)
    }

    private fun buildShadowsocksConfig(uri: String): String {
        // The "#name" fragment is dropped, and a query means a plugin, which is rejected.
        val body = uri.removePrefix("ss://")
        val main = body.substringBefore('#', body)
        if (main.contains('?')) {
            throw IllegalArgumentException("ss:// plugins are not supported")
        }
        // The split uses the last '@', so an '@' inside the userinfo does not cut it short. An
        // index of 0 or -1 means the userinfo is empty or missing.
        val at = main.lastIndexOf('@')
        if (at <= 0) {
            throw IllegalArgumentException("ss:// without a userinfo part is not supported")
        }
        val userInfo = main.substring(0, at)
        val hostPort = main.substring(at + 1)
        // Example: "h.example:8388" gives ("h.example", 8388); a missing or non-numeric port falls
        // back to 8388.
        val (host, port) = splitHostPort(hostPort, 8388)
        // '+' is escaped first so URLDecoder keeps it instead of turning it into a space. A
        // decoded value containing ':' is taken as plain "method:password".
        var credentials = URLDecoder.decode(userInfo.replace("+", "%2B"), "UTF-8")
        if (!credentials.contains(':')) {
            // SIP002 userinfo: base64url of "method:password", padding optional.
            val encoded = userInfo.replace('+', '-').replace('/', '_').trimEnd('=')
            // The '=' padding is stripped and then re-added to a multiple of 4. A 22-character
            // body gets (4 - 22 % 4) % 4 = 2 '=' characters, and a 24-character body gets none.
            val bytes = Base64.decode(
                encoded + "=".repeat((4 - encoded.length % 4) % 4),
                Base64.URL_SAFE or Base64.NO_WRAP
            )
            credentials = String(bytes, Charsets.UTF_8)
        }
        // The split is at the first ':', so the password may itself contain ':'. Decoded text
        // without a colon yields an empty method and is rejected below.
        val method = credentials.substringBefore(':', "")
        val password = credentials.substringAfter(':', "")
        if (method.isBlank() || password.isBlank()) {
            throw IllegalArgumentException("malformed ss:// userinfo")
        }
        return buildTunnelConfig(
            host,
            "{\"type\":\"shadowsocks\",\"tag\":\"proxy\",\"server\":\"" + jsonSafe(host, "host") +
                "\",\"server_port\":" + port +
                ",\"method\":\"" + jsonSafe(method, "method") +
                "\",\"password\":\"" + jsonSafe(password, "password") + "\"}"
        )
    }

    private fun buildTrojanConfig(uri: String): String {
        // A password with reserved characters survives because it is taken from the raw userinfo
        // and decoded once. For example, "%40" becomes "@".
        val parsed = URI(uri.replaceFirst("trojan://", "https://"))
        val password = URLDecoder.decode(parsed.rawUserInfo ?: "", "UTF-8")
        val host = parsed.host ?: ""
        val port = if (parsed.port > 0) parsed.port else 443
        if (password.isBlank() || host.isBlank()) {
            throw IllegalArgumentException("malformed trojan:// URI")
        }
        // Blank pairs, such as the gap in "a=1&&b=2", are dropped before the split.
        val params = parsed.rawQuery?.split("&")?.filter { it.isNotBlank() }?.associate { pair ->
            val parts = pair.split("=", limit = 2)
            parts[0] to URLDecoder.decode(parts.getOrNull(1) ?: "", "UTF-8")
        } ?: emptyMap()
        // Missing or blank security means "tls", and any other value throws. require raises
        // IllegalArgumentException, so its message reaches engineFailed like other parse errors.
        val security = params["security"]?.takeIf { it.isNotBlank() } ?: "tls"
        require(security == "tls") { "trojan security=$security is not supported" }
        val type = params["type"]?.takeIf { it.isNotBlank() } ?: "tcp"
        require(type == "tcp") { "trojan type=$type is not supported" }
        // The SNI comes from "sni" first, then "peer", then the server host, and blank values are
        // skipped.
        val sni = params["sni"]?.takeIf { it.isNotBlank() }
            ?: params["peer"]?.takeIf { it.isNotBlank() }
            ?: host
        val fingerprint = params["fp"]?.takeIf { it.isNotBlank() } ?: "chrome"
        // Example: "h2, http/1.1" becomes ["h2","http/1.1"]. An empty or missing value leaves the
        // alpn key out of the TLS block.
        val alpn = params["alpn"]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
        val alpnJson = if (alpn.isNotEmpty()) {
            ",\"alpn\":[" + alpn.joinToString(",") { "\"" + jsonSafe(it, "alpn") + "\"" } + "]"
        } else {
            ""
        }
        val safeHost = jsonSafe(host, "host")
        val safePassword = jsonSafe(password, "password")
        val safeSni = jsonSafe(sni, "sni")
        val safeFingerprint = jsonSafe(fingerprint, "fp")
        return buildTunnelConfig(
            host,
            "{\"type\":\"trojan\",\"tag\":\"proxy\",\"server\":\"" + safeHost +
                "\",\"server_port\":" + port +
                ",\"password\":\"" + safePassword +
                "\",\"tls\":{\"enabled\":true,\"server_name\":\"" + safeSni + "\"" + alpnJson +
                ",\"utls\":{\"enabled\":true,\"fingerprint\":\"" + safeFingerprint + "\"}}}"
        )
    }

    private fun buildWireguardConfig(uri: String): String {
        // The WireGuard config is built from the already-decoded query, so values are not decoded
        // a second time.
        val parsed = URI(uri.replace("wireguard://", "https://"))
        val host = parsed.host ?: ""
        // URI reports -1 for a missing port, which becomes 51820 here.
        val port = if (parsed.port > 0) parsed.port else 51820
        val params = parsed.query?.split("&")?.associate { pair ->
            val parts = pair.split("=", limit = 2)
            parts[0] to (parts.getOrNull(1) ?: "")
        } ?: emptyMap()
        val publicKey = params["pubkey"] ?: ""
        // The userinfo is this peer's private key; "address" lists its tunnel addresses, comma-separated.
        val privateKey = parsed.userInfo ?: ""
        val localAddress = params["address"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        // This config is built here directly rather than through buildTunnelConfig. It has no API
        // route exclusions, no speed-test inbound and no UDP 443 rule, and it uses a single plain
        // UDP DNS server.
        return "{\"log\":{\"level\":\"warn\"},\"dns\":{\"servers\":[{\"tag\":\"local\",\"type\":\"udp\",\"server\":\"" + FixedAddresses.of("8.8.8.8") + "\"}]}," +
            "\"inbounds\":[{\"type\":\"tun\",\"tag\":\"tun-in\",\"address\":[\"172.19.0.1/30\"],\"auto_route\":true,\"strict_route\":true,\"stack\":\"gvisor\"}]," +
            "\"outbounds\":[{\"type\":\"wireguard\",\"tag\":\"proxy\",\"server\":\"" + jsonSafe(host, "host") +
            "\",\"server_port\":" + port +
            ",\"private_key\":\"" + jsonSafe(privateKey, "private key") +
            "\",\"local_address\":[" + localAddress.joinToString(",") { "\"" + jsonSafe(it, "address") + "\"" } + "]" +
            ",\"peer_public_key\":\"" + jsonSafe(publicKey, "pubkey") +
            "\",\"reserved\":[0,0,0]},{\"type\":\"direct\",\"tag\":\"direct\"}],\"route\":{\"final\":\"proxy\"}}"
    }

    private fun buildHysteria2Config(uri: String): String {
        // The password is the decoded userinfo, and the server host doubles as the TLS server
        // name.
        val parsed = URI(uri.replace("hy2://", "https://"))
        val password = parsed.userInfo ?: ""
        val host = parsed.host ?: ""
        val port = if (parsed.port > 0) parsed.port else 443
        return "{\"log\":{\"level\":\"warn\"},\"dns\":{\"servers\":[{\"tag\":\"local\",\"type\":\"udp\",\"server\":\"" + FixedAddresses.of("8.8.8.8") + "\"}]}," +
            "\"inbounds\":[{\"type\":\"tun\",\"tag\":\"tun-in\",\"address\":[\"172.19.0.1/30\"],\"auto_route\":true,\"strict_route\":true,\"stack\":\"gvisor\"}]," +
            "\"outbounds\":[{\"type\":\"hysteria2\",\"tag\":\"proxy\",\"server\":\"" + jsonSafe(host, "host") +
            "\",\"server_port\":" + port +
            ",\"password\":\"" + jsonSafe(password, "password") +
            "\",\"tls\":{\"enabled\":true,\"server_name\":\"" + jsonSafe(host, "host") +
            "\"}},{\"type\":\"direct\",\"tag\":\"direct\"}],\"route\":{\"final\":\"proxy\"}}"
    }

    /**
     * Wraps a proxy outbound into the full config: DNS over the tunnel with a
     * bootstrap resolver for the server's own name, and the app's API hosts
     * routed outside the tunnel.
     */
    private fun buildTunnelConfig(serverHost: String, outbound: String): String {
        // Both DoH servers are reached through the proxy, and their own names are resolved by the
        // bootstrap server. A rule sends lookups for the proxy server's host to bootstrap, so
        // reaching the server does not depend on the tunnel it is about to carry.
        val dns = "{\"servers\":[{\"tag\":\"doh-google\",\"type\":\"https\",\"server\":\"" + FixedAddresses.of("8.8.8.8") + "\",\"domain_resolver\":\"bootstrap\",\"detour\":\"proxy\"}," +
            "{\"tag\":\"doh-quad9\",\"type\":\"https\",\"server\":\"" + FixedAddresses.of("9.9.9.9") + "\",\"domain_resolver\":\"bootstrap\",\"detour\":\"proxy\"}," +
            "{\"tag\":\"bootstrap\",\"type\":\"udp\",\"server\":\"" + FixedAddresses.of("8.8.8.8") + "\"}]," +
            "\"rules\":[{\"domain\":[\"" + serverHost + "\"],\"server\":\"bootstrap\"}],\"strategy\":\"ipv4_only\",\"final\":\"doh-google\"}"
        val apiHosts = listOf(
            "route-one.example",
            "route-two.example",
            "route-three.example",
            "route-four.example",
            "route-five.example",
            "route-six.example"
        )
        // The API hosts are resolved on the engine thread before the tunnel is up. A failed lookup
        // adds nothing, IPv6 results are dropped and duplicates collapse. Two names resolving to
        // the same address give one /32 entry.
        val excluded = apiHosts.flatMap { name ->
            runCatching { InetAddress.getAllByName(FixedAddresses.of(name)).toList() }.getOrDefault(emptyList())
        }
            .filterIsInstance<Inet4Address>()
            .map { it.hostAddress + "/32" }
            .distinct()
        // When nothing resolved, the key is left out and all addresses go through the tunnel.
        val excludeJson = if (excluded.isEmpty()) "" else {
            ",\"route_exclude_address\":[" + excluded.joinToString(",") { "\"" + it + "\"" } + "]"
        }
        // The log line shows the exclusions actually applied, and is empty when none resolved.
        Log.i(TAG, "api routes kept off the tunnel: " + excluded.joinToString(","))
        // The returned text goes right after the tun inbound and its comma, inside the inbounds
        // array, so it has to be one complete inbound object.
        val speedTestInbound = SpeedTestProxy.newInbound()
        // The route rejects UDP traffic to port 443 with no_drop set, resolves outbound domains
        // through bootstrap by default, and sends everything else to the proxy outbound.
        return "{\"log\":{\"level\":\"warn\"},\"dns\":" + dns +
            ",\"inbounds\":[{\"type\":\"tun\",\"tag\":\"tun-in\",\"address\":[\"172.19.0.1/30\"],\"auto_route\":true,\"strict_route\":true,\"stack\":\"gvisor\"" +
            excludeJson + "}," + speedTestInbound +
            "],\"outbounds\":[" + outbound +
            ",{\"type\":\"direct\",\"tag\":\"direct\"}],\"route\":{\"default_domain_resolver\":\"bootstrap\"," +
            "\"rules\":[{\"network\":\"udp\",\"port\":443,\"action\":\"reject\",\"no_drop\":true}],\"final\":\"proxy\"}}"
    }

    /** Rejects values that would break out of a JSON string. */
    private fun jsonSafe(value: String, field: String): String {
        // Values are checked, not escaped: a value passes unchanged or the whole config build
        // fails. Example: a password containing '"' throws "malformed password in route URI".
        for (c in value) {
            if (c == '"' || c == '\\' || c < ' ') {
                throw IllegalArgumentException("malformed $field in route URI")
            }
        }
        return value
    }

    /** Splits "host:port" or "[v6]:port", falling back to [defaultPort]. */
    private fun splitHostPort(value: String, defaultPort: Int): Pair<String, Int> {
        // Examples: "[::1]:8388" gives ("::1", 8388), "[::1]" gives ("::1", default), and
        // "h.example:abc" gives ("h.example", default). A trailing '/' is trimmed first.
        val hostPort = value.trimEnd('/')
        if (hostPort.startsWith("[")) {
            val close = hostPort.indexOf(']')
            if (close <= 0) {
                throw IllegalArgumentException("malformed host in route URI")
            }
            val port = hostPort.substring(close + 1).removePrefix(":").toIntOrNull() ?: defaultPort
            return hostPort.substring(1, close) to port
        }
        // Without brackets, the split is at the last ':'. A value with no colon is taken whole as
        // the host.
        val colon = hostPort.lastIndexOf(':')
        if (colon > 0) {
            val host = hostPort.substring(0, colon)
            val port = hostPort.substring(colon + 1).toIntOrNull() ?: defaultPort
            return host to port
        }
        return hostPort to defaultPort
    }

    // ---- Reachability ----------------------------------------------------

    /**
     * IP targets decide whether the tunnel carries anything (one retry after a
     * pause); host targets then tell whether DNS works through it.
     */
    private fun checkReachability(isCancelled: () -> Boolean = { false }): ReachResult {
        // any stops at the first target that answers. The cancel check skips the remaining targets
        // without probing them.
        var ipReachable = REACH_IP_TARGETS.any { (host, port) -> !isCancelled() && tcpReachable(host, port) }
        if (isCancelled()) return ReachResult.DEAD
        if (!ipReachable) {
            // A single retry after 2 s. In the worst case the IP phase takes two rounds of two 3 s
            // probes plus the pause, about 14 s.
            Thread.sleep(2_000L)
            if (isCancelled()) return ReachResult.DEAD
            ipReachable = REACH_IP_TARGETS.any { (host, port) -> !isCancelled() && tcpReachable(host, port) }
        }
        if (isCancelled()) return ReachResult.DEAD
        if (!ipReachable) {
            Log.w(TAG, "reachability: no IP target answered twice — tunnel carries nothing usable")
            return ReachResult.DEAD
        }
        // Host targets are probed only after the IP phase passes. The first one that connects
        // returns OK.
        if (REACH_HOST_TARGETS.any { (host, port) -> tcpReachable(host, port) }) {
            Log.i(TAG, "reachability confirmed — IP and DNS both working")
            return ReachResult.OK
        }
        Log.w(TAG, "reachability: IP reachable but no hostname resolved — DNS is broken")
        return ReachResult.DNS_BROKEN
    }

    /**
     * A fresh socket per probe, closed by use. Any failure, a timeout included, counts as
     * unreachable and is logged at debug level.
     */
    private fun tcpReachable(host: String, port: Int): Boolean {
        return try {
            Socket().use { socket ->
                socket.connect(FixedAddresses.socket(host, port), REACH_TIMEOUT_MS)
                socket.isConnected
            }
        } catch (e: Exception) {
            Log.d(TAG, "reachability probe to $host:$port failed: ${e.javaClass.simpleName}")
            false
        }
    }

    // ---- Helpers ---------------------------------------------------------

    /** True once any network with internet capability that is not a VPN exists,
     *  false on timeout or cancellation. Polled once a second. */
    private fun awaitUnderlyingNetwork(
        timeoutMs: Long,
        isCancelled: () -> Boolean
    ): Boolean {
        // Without a ConnectivityManager the wait is skipped and the start goes on.
        val connectivityManager = getSystemService(ConnectivityManager::class.java) ?: return true
        // The monotonic clock is used, so wall-clock changes do not stretch or cut the wait.
        val deadline = SystemClock.elapsedRealtime() + timeoutMs
        while (true) {
            if (isCancelled()) return false
            val usable = runCatching {
                // The VPN transport is excluded so that this service's own tunnel, or any other
                // VPN, does not count as the underlying network.
                connectivityManager.allNetworks.any { network ->
                    val caps = connectivityManager.getNetworkCapabilities(network)
                    caps != null &&
                        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                }
            }
            // If the check itself fails, don't block the start.
            if (usable.getOrDefault(true)) return true
            // The deadline is checked after the network check, so even a zero timeout gets one
            // check.
            if (SystemClock.elapsedRealtime() >= deadline) return false
            // An interrupt ends the wait as "no network"; runEngine then logs and goes on unless
            // the start is stale.
            try { Thread.sleep(1_000) } catch (_: InterruptedException) { return false }
        }
    }

    private fun createNotificationChannel() {
        // This is called on every foreground entry; re-creating an existing channel with the same
        // id leaves it in place.
        val channel = NotificationChannel(
            CHANNEL_ID, "VPN Status",
            NotificationManager.IMPORTANCE_LOW
        )
        // Low importance keeps the ongoing notification quiet.
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }

    private fun buildNotification(label: String, isTunnelUp: Boolean): Notification {
        // Request codes 0 and 1 keep the open and stop PendingIntents distinct.
        val openIntent = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        // The stop intent carries REASON_USER, so onStartCommand forwards the reason and clears
        // the saved session.
        val stopIntent = PendingIntent.getService(
            this, 1,
            Intent(this, QuadaNorService::class.java)
                .setAction(ACTION_STOP)
                .putExtra(EXTRA_REASON, REASON_USER),
            PendingIntent.FLAG_IMMUTABLE
        )
        // The notification is ongoing and has a Disconnect action, which is the only way out
        // offered once the task is removed.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_vpn_key)
            .setContentTitle(if (isTunnelUp) "Zolt VPN — Protected" else "Zolt VPN — Connecting…")
            .setContentText(label)
            .setContentIntent(openIntent)
            .addAction(NotificationCompat.Action(R.drawable.ic_vpn_key, "Disconnect", stopIntent))
            .setOngoing(true)
            .build()
    }

    private fun updateNotification(label: String, isTunnelUp: Boolean) {
        val nm = getSystemService(NotificationManager::class.java)
        // Uses the same id as startForeground, so the notification shown in the foreground is
        // replaced rather than duplicated.
        nm.notify(NOTIF_ID, buildNotification(label, isTunnelUp))
    }

    private fun broadcast(
        status: String,
        error: String? = null,
        generation: Int = this.generation,
        reason: String? = null
    ) {
        // Error and reason extras are added only when present, so receivers see no key at all when
        // a value is null.
        sendBroadcast(Intent(ACTION_STATUS).apply {
            // Naming the package keeps the broadcast inside this app.
            setPackage(packageName) // in-process consumers only
            putExtra(EXTRA_STATUS, status)
            putExtra(EXTRA_GENERATION, generation)
            if (error != null) putExtra(EXTRA_ERROR, error)
            if (reason != null) putExtra(EXTRA_REASON, reason)
        })
    }

    /**
     * DEAD fails the start so failover can move on. DNS_BROKEN still commits but is reported, and
     * OK commits silently.
     */
    enum class ReachResult { OK, DNS_BROKEN, DEAD }

    companion object {
        const val ACTION_START = "com.quadanor.vpn.START"
        const val ACTION_STOP = "com.quadanor.vpn.STOP"
        const val ACTION_STATUS = "com.quadanor.vpn.STATUS"

        const val EXTRA_URI = "vpn_uri"
        const val EXTRA_LABEL = "vpn_label"
        const val EXTRA_TRANSPORT = "vpn_transport"
        // Serial of the connect request; echoed on STATUS broadcasts.
        const val EXTRA_GENERATION = "generation"
        const val EXTRA_STATUS = "status"
        const val EXTRA_ERROR = "error"
        // Why the tunnel stopped: null for an ordinary disconnect, or one of
        // REASON_USER / REASON_REVOKED.
        const val EXTRA_REASON = "reason"
        const val REASON_USER = "user"
        const val REASON_REVOKED = "revoked"

        private const val CHANNEL_ID = "quadanor_vpn"
        private const val NOTIF_ID = 1001
        private const val TAG = "QuadaNorService"
        private const val PREFS_RESUME = "vpn_resume"
        private const val KEY_URI = "uri"
        private const val KEY_LABEL = "label"
        private const val KEY_TRANSPORT = "transport"
        /**
         * How long an auto-resumed start waits for a non-VPN network before trying anyway.
         */
        private const val RESUME_NETWORK_WAIT_MS = 30_000L

        // Traffic verification after connect.
        private const val VERIFY_TIMEOUT_MS = 8_000L
        /**
         * The pause between traffic probes; each probe's connect timeout is the next value, in
         * milliseconds.
         */
        private const val VERIFY_RETRY_DELAY_MS = 400L
        private const val VERIFY_PROBE_TIMEOUT_MS = 2_000

        // Connect timeout of each reachability probe.
        private const val REACH_TIMEOUT_MS = 3_000

        // Single engine thread, so starts and their teardowns never overlap.
        private val engineExecutor: ExecutorService = Executors.newSingleThreadExecutor(ProberThreadFactory(2))

        /** The engine thread's factory body ([ProberThreadFactory] id 2): a daemon, so it never keeps the process alive. */
        @JvmStatic
        fun newEngineThread(runnable: Runnable): Thread =
            Thread(runnable, "vpn-engine").apply { isDaemon = true }

        // Targets the traffic probes connect to.
        private val VERIFY_FALLBACK_HOSTS = listOf(
            "captive.apple.com" to 80,
            "www.msftconnecttest.com" to 80
        )

        // By IP: does not depend on DNS working.
        private val REACH_IP_TARGETS = listOf(
            "8.8.8.8" to 53,
            "1.1.1.1" to 53
        )

        // By hostname: only reachable if the tunnel's DNS path works.
        private val REACH_HOST_TARGETS = listOf(
            "captive.apple.com" to 80,
            "www.msftconnecttest.com" to 80
        )

        /**
         * Wall-clock time of the last commit, 0 whenever no tunnel is up. The service writes it
         * only under engineLock.
         */
        @Volatile var connectedAtMs = 0L
            private set

        /**
         * Also serves as the notification label when a stop or system start arrives while a tunnel
         * is up.
         */
        @Volatile var connectedLabel: String? = null
            private set
        @Volatile var connectedTransport: String? = null
            private set

        // True while a tunnel is up, and while the service is alive at all.
        @Volatile var isTunnelUp = false
            private set
        /**
         * Set in onCreate and cleared at the start of onDestroy; it reflects only the service's
         * life, not the tunnel's.
         */
        @Volatile var isServiceAlive = false
            private set

        /** Forgets the session saved for resuming. */
        fun clearSavedSession(context: Context) {
            // Clears the whole resume file: URI, label and transport. With no URI left, the next
            // system start stops instead of reconnecting.
            context.getSharedPreferences(PREFS_RESUME, Context.MODE_PRIVATE).edit().clear().apply()
        }
    }

}
