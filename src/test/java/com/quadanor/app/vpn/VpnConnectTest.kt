/*
 * Drives the VPN view model and the VPN service together under Robolectric. A VpnRig provides the
 * loopback API server, the node, the signed-in account and service bookkeeping, while the builder
 * shadow records the interface settings. Most tests first reach a verified connection through
 * connected(). They then push server events, kill or restart the service, or broadcast a status,
 * and check how state, reconnects and stored data react. Server logs of connect, attempt and other
 * events confirm what the app reported. The rig is closed after each test.
 */
package com.quadanor.app.vpn

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import com.quadanor.app.api.ConnectionProbe
import com.quadanor.app.R
import com.quadanor.app.connectiontest.ProbeStatus
import com.quadanor.app.connectiontest.ScanPhase
import com.quadanor.app.ui.VpnStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The VPN jobs through the view model and the service, as the app runs them, against loopback stand-ins. */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [ShadowVpnServiceBuilder::class])
class VpnConnectTest {
    /**
     * Nullable so tearDown closes whichever rig a test made, and does nothing when a test made
     * none.
     */
    private var rig: VpnRig? = null

    @After
    fun tearDown() {
        rig?.close()
    }

    /**
     * dead names transports whose server carries no traffic. The connect counts as done only once
     * status is CONNECTED and traffic is verified, not merely once the tunnel is up.
     */
    private fun connected(dead: Set<String> = emptySet()): VpnRig {
        val r = VpnRig(dead).also { rig = it }
        r.signInWithPlan()
        r.vm.connect(r.token, "node-de-1")
        r.waitFor("connected") { r.vm.state.value.status == VpnStatus.CONNECTED && r.vm.state.value.trafficVerified }
        return r
    }

    /** Connect: the service builds the config, opens the TUN, verifies traffic, and the timer runs. */
    @Test
    fun connectReachesConnectedAndStartsTheTimer() {
        val r = connected()
        val s = r.vm.state.value
        assertEquals("reality", s.activeTransport)
        assertTrue(QuadaNorService.isTunnelUp)
        // The address comes from the config the service built, read from the shadow's last
        // established settings.
        assertTrue("address 172.19.0.1/30" in ShadowVpnServiceBuilder.established.orEmpty())
        assertTrue(s.isTimerRunning && s.sessionStartedAtMs > 0)
        r.waitFor("a second on the timer") { r.vm.state.value.elapsedMs >= 1_000 }
        assertTrue(r.server.logs("connect").isNotEmpty())
        // Exactly one attempt is logged, and its data records the probe as passed.
        assertTrue(r.server.logs("attempt").single().data.contains("\"probePassed\":true"))
    }

    /** A chosen method's route is the one connected; a websocket path with an encoded '%' is decoded once. */
    @Test
    fun chosenCdnMethodConnectsWithItsEncodedPath() {
        // %25 decodes once to '%', so the path the connect uses is /ws%x. The premium plan is
        // granted because this method is selected before connecting.
        val r = VpnRig(transportFields = mapOf("cloudflare" to mapOf("path" to "/ws%25x"))).also { rig = it }
        r.signInWithPlan(plan = "plan-premium")
        r.vm.selectProtocol("cloudflare")
        r.vm.connect(r.token, "node-de-1")
        r.waitFor("connected") { r.vm.state.value.status == VpnStatus.CONNECTED && r.vm.state.value.trafficVerified }
        assertEquals("cloudflare", r.vm.state.value.activeTransport)
    }

    /** The traffic check's throughput probe with no minimum byte count reads the body and passes on its rate. */
    @Test
    fun throughputProbeWithoutAMinimumPasses() {
        val server = ApiServer()
        val port = server.start(0)
        try {
            // Runs against a bare ApiServer with no rig, which is stopped in finally even if the
            // probe throws.
            val probe = ConnectionProbe(url = "http://127.0.0.1:$port/probe/65536", kind = "throughput")
            assertTrue(ProbeRunner.run(listOf(probe)).passed)
        } finally {
            server.stop()
        }
    }

    /** Loading the dashboard with an active plan and no config provisions one on the node Auto picks. */
    @Test
    fun loadDataProvisionsAConfigOnTheAutoNode() {
        val r = VpnRig().also { rig = it }
        r.signInWithPlan()
        // Signing in with a plan starts the load, and the only config made is on node-de-1.
        r.waitFor("config") { r.vm.state.value.configs.isNotEmpty() }
        assertEquals("node-de-1", r.vm.state.value.configs.single().nodeId)
        assertEquals(false, r.vm.state.value.loading)
    }

    /** A view model made while the tunnel runs (the activity recreated) takes up its state and timer. */
    @Test
    fun syncWithRunningTunnelTakesUpTheSession() {
        val r = connected()
        // A second view model on the same application, as after the activity is recreated. The
        // sync must copy status, start time and transport from the service's static state.
        val again = com.quadanor.app.ui.VpnViewModel(r.app)
        again.syncWithRunningTunnel()
        assertEquals(VpnStatus.CONNECTED, again.state.value.status)
        assertEquals(QuadaNorService.connectedAtMs, again.state.value.sessionStartedAtMs)
        assertEquals("reality", again.state.value.activeTransport)
    }

    /** Disconnect from the app, then from the notification's action: each stops the service. */
    @Test
    fun disconnectStopsTheService() {
        val r = connected()
        r.vm.disconnect()
        // A null liveService means the service itself stopped, not only the view model's status.
        r.waitFor("disconnected") { r.vm.state.value.status == VpnStatus.DISCONNECTED && r.liveService == null }
        assertFalse(QuadaNorService.isTunnelUp)
        assertFalse(r.vm.state.value.isTimerRunning)

        r.vm.connect(r.token, "node-de-1")
        r.waitFor("connected again") { r.vm.state.value.status == VpnStatus.CONNECTED }
        val notification = shadowOf(r.liveService!!).lastForegroundNotification
        // The foreground notification has exactly one action. Sending its PendingIntent must stop
        // the service.
        notification.actions.single().actionIntent.send()
        r.waitFor("stopped from the notification") { r.vm.state.value.status == VpnStatus.DISCONNECTED && r.liveService == null }
        // Waiting 2.5 s and then finding no reconnect shows the stop was taken as deliberate.
        r.idle(2_500)
        assertFalse(r.vm.state.value.isReconnecting)
        assertEquals(VpnStatus.DISCONNECTED, r.vm.state.value.status)
    }

    /** A first tier whose server carries nothing fails verification; the chain moves on to the next. */
    @Test
    fun failingFirstTierFailsOverToTheNext() {
        val r = connected(dead = setOf("reality"))
        // The dead reality tier connects but fails verification, and the chain settles on trojan.
        assertEquals("trojan", r.vm.state.value.activeTransport)
        val attempts = r.server.logs("attempt").map { it.data }
        assertTrue(attempts.any { "reality" in it && "connected_no_traffic" in it })
        assertTrue(attempts.any { "trojan" in it && "\"succeeded\":true" in it })
    }

    /** Without an active plan the connect ends with the choose-a-plan message. */
    @Test
    fun inactiveSubscriptionAsksForAPlan() {
        val r = VpnRig().also { rig = it }
        r.signInWithPlan(active = false)
        r.vm.connect(r.token, "node-de-1")
        r.waitFor("refused") { r.vm.state.value.error != null }
        assertEquals(r.app.getString(R.string.error_no_active_subscription_choose_plan), r.vm.state.value.error)
        assertEquals(VpnStatus.DISCONNECTED, r.vm.state.value.status)
        // The refusal comes before any service start.
        assertTrue(r.startedServices.isEmpty())
    }

    /** A trial_disconnect event stops the tunnel and starts the cooldown, during which a connect is refused. */
    @Test
    fun trialDisconnectStartsTheCooldown() {
        val r = connected()
        r.vm.startSse(r.token)
        // A short idle lets the event stream connect before the event is pushed.
        r.idle(500)
        r.server.pushEvent(r.email, "trial_disconnect", "30")
        r.waitFor("cooldown") { r.vm.state.value.trialCooldownSecondsLeft > 0 && r.vm.state.value.status == VpnStatus.DISCONNECTED }
        // Counted after the cooldown began, so the refused connect must add no ACTION_START.
        val starts = r.startedServices.count { it.action == QuadaNorService.ACTION_START }
        r.vm.connect(r.token, "node-de-1")
        r.idle(1_000)
        assertEquals(VpnStatus.DISCONNECTED, r.vm.state.value.status)
        assertEquals(starts, r.startedServices.count { it.action == QuadaNorService.ACTION_START })
        assertEquals(r.app.getString(R.string.error_trial_paused), r.vm.state.value.error)
    }

    /** Revoking this device elsewhere disconnects it and clears the stored device. */
    @Test
    fun deviceRevokedDisconnectsAndClearsTheDevice() {
        val r = connected()
        r.vm.startSse(r.token)
        r.idle(500)
        val deviceId = r.vm.sessionPrefs.deviceId!!
        // The revoke goes straight through ApiClient with the same token, as if sent from
        // elsewhere.
        kotlinx.coroutines.runBlocking { com.quadanor.app.api.ApiClient.revokeDevice(r.token, deviceId) }
        r.waitFor("revoked") { r.vm.state.value.unregistered && r.vm.state.value.status == VpnStatus.DISCONNECTED }
        assertEquals(null, r.vm.sessionPrefs.deviceId)
        // Both the stored device id and the API client's in-memory one are cleared.
        assertEquals(null, com.quadanor.app.api.ApiClient.deviceId)
    }

    /** A dropped tunnel comes back after the first backoff step; a refusal naming the licence is not retried. */
    @Test
    fun droppedTunnelReconnectsButARefusalDoesNot() {
        val r = connected()
        // Killing the service without a deliberate stop counts as a drop, so the view model
        // reconnects.
        r.killService()
        r.waitFor("reconnecting") { r.vm.state.value.isReconnecting }
        r.waitFor("reconnected") { r.vm.state.value.status == VpnStatus.CONNECTED && !r.vm.state.value.isReconnecting }

        // The engine failing with a server refusal: the service reports the error, then stops.
        val generation = r.startedServices.last().getIntExtra(QuadaNorService.EXTRA_GENERATION, 0)
        r.app.sendBroadcast(Intent(QuadaNorService.ACTION_STATUS).setPackage(r.app.packageName)
            .putExtra(QuadaNorService.EXTRA_STATUS, "error").putExtra(QuadaNorService.EXTRA_GENERATION, generation)
            .putExtra(QuadaNorService.EXTRA_ERROR, "License expired"))
        r.killService()
        val starts = r.startedServices.size
        // Three seconds with no new start and no reconnecting flag shows the refusal ended the
        // session.
        r.idle(3_000)
        assertFalse(r.vm.state.value.isReconnecting)
        assertEquals(starts, r.startedServices.size)
    }

    /**
     * The best-connection scan fetches the target list sealed to its own key, decrypts it and probes every
     * node's methods; the loopback targets read as a failed lookup (the prober refuses private answers).
     */
    @Test
    fun bestConnectionScanProbesTheDecryptedTargets() {
        val r = VpnRig().also { rig = it }
        r.signInWithPlan()
        r.vm.bestConnection.start(r.token, includeSpeed = false, savedNodeId = null)
        r.waitFor("scan done") { r.vm.bestConnection.state.value.phase.let { it is ScanPhase.Done || it is ScanPhase.Failed } }
        val rows = r.vm.bestConnection.state.value.rows
        // Seven rows, one per probed node method. All read DNS because the targets resolve to
        // loopback, so no best is chosen.
        assertEquals(7, rows.size)
        assertTrue(rows.all { it.status == ProbeStatus.DNS })
        assertEquals(null, r.vm.bestConnection.state.value.best)
    }

    /** The system restarting the killed service resumes the saved session; revoking the VPN clears it for good. */
    @Test
    fun systemRestartResumesAndARevokeClearsTheSession() {
        val r = connected()
        r.killService()
        // restartService acts as the system restarting the killed service, which resumes from the
        // saved session.
        r.restartService()
        r.waitFor("resumed") { r.vm.state.value.status == VpnStatus.CONNECTED && QuadaNorService.isTunnelUp }
        r.liveService!!.onRevoke()
        r.waitFor("revoked") { r.vm.state.value.status == VpnStatus.DISCONNECTED && r.liveService == null }
        // The vpn_resume preferences hold the saved session. onRevoke empties them so no later
        // restart resumes it.
        assertTrue(r.app.getSharedPreferences("vpn_resume", 0).all.isEmpty())
        r.idle(2_500)
        assertFalse(r.vm.state.value.isReconnecting)
        assertEquals(VpnStatus.DISCONNECTED, r.vm.state.value.status)
    }

    /** A subscription_expired event disconnects and marks the plan lapsed. */
    @Test
    fun subscriptionExpiredDisconnectsAndMarksThePlan() {
        val r = connected()
        r.vm.startSse(r.token)
        r.idle(500)
        // The event names the plan. The expired flag, the inactive plan and the renew message must
        // all follow.
        r.server.pushEvent(r.email, "subscription_expired", "plan-basic")
        r.waitFor("expired") { r.vm.state.value.subscriptionExpired && r.vm.state.value.status == VpnStatus.DISCONNECTED }
        assertEquals(false, r.vm.state.value.subscriptionActive)
        assertEquals(r.app.getString(R.string.error_subscription_expired_renew), r.vm.state.value.error)
    }
}
