/*
 * Builds a local environment for tests of the VPN code. Construction opens loopback listeners,
 * then writes a temporary seed whose transports point at them, then starts the API server and
 * points the endpoint and fixed-address system properties at local ports, and finally registers an
 * account whose access token later calls use. Tests call signInWithPlan and then drive the app
 * with waitFor or idle. Both advance Robolectric's main looper by the wall time that passed and
 * deliver QuadaNorService start intents to one service controller. killService and restartService
 * act as the system ending and re-creating the service, and close undoes the setup, restoring the
 * earlier fixed-address property.
 */
package com.quadanor.app.vpn

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import apiserver.ApiServer
import com.quadanor.app.SessionPrefs
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.EndpointResolver
import com.quadanor.app.api.register
import com.quadanor.app.ui.VpnViewModel
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * A VPN run on this machine: the replacement API server with one account, a stand-in VPN node that
 * greets every tunnel dialling it, a loopback target for the service's reachability and traffic
 * probes (every fixed address the VPN code names points here), and the system's part: the app's
 * service starts are handed to QuadaNorService as Android would.
 */
class VpnRig(
    deadTransports: Set<String> = emptySet(),
    transportFields: Map<String, Map<String, String>> = emptyMap(),
) : AutoCloseable {
    val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Every listener opened by listen, kept so close can shut them; closing a server makes its
     * accept loop end.
     */
    private val sockets = mutableListOf<ServerSocket>()

    /** A loopback listener; [greeting] is written to each connection, which then stays open. */
    private fun listen(greeting: String?): Int {
        // Port 0 lets the OS pick a free port, and binding to loopback keeps the listener off
        // other interfaces.
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        sockets += server
        thread(isDaemon = true) {
            while (true) {
                // accept throws once close has shut the socket; runCatching turns that into null
                // and the loop breaks, ending the thread.
                val s = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) {
                    // The one-byte read blocks until the client sends something or hangs up, which
                    // keeps each connection open meanwhile; any error just ends it.
                    runCatching { greeting?.let { s.getOutputStream().write(it.toByteArray()) }; s.getInputStream().read() }
                    runCatching { s.close() }
                }
            }
        }
        return server.localPort
    }

    /**
     * nodePort greets each connection with one line, while internetPort only accepts, which is
     * enough for the reachability and traffic probes.
     */
    private val nodePort = listen("node-hello\n")
    private val internetPort = listen(null)
    /**
     * A socket opened and closed at once leaves a loopback port with no listener, so transports
     * named in deadTransports fail to connect.
     */
    private val deadPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }

    /**
     * seedWithNodePorts runs here during construction, so nodePort and deadPort must be declared
     * above it: properties initialise in declaration order.
     */
    val server = ApiServer(seedWithNodePorts(deadTransports, transportFields))
    val email = "rig-${System.nanoTime()}@example.com"
    val token: String

    /**
     * Read before init overwrites the property, so close can put back the value that was set
     * before this rig.
     */
    private val fixedAddresses = System.getProperty(FixedAddresses.PROPERTY)

    init {
        // Setting the vpnrig.log system property sends Robolectric's log output to stdout.
        if (System.getProperty("vpnrig.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        System.setProperty(EndpointResolver.ENDPOINTS_PROPERTY, "http://127.0.0.1:${server.start(0)}")
        System.setProperty(
            FixedAddresses.PROPERTY,
            listOf("8.8.8.8:53", "1.1.1.1:53", "captive.apple.com:80", "www.msftconnecttest.com:80")
                .joinToString(",") { "$it=localhost:$internetPort" } +
                "," + listOf("one", "two", "three", "four", "five", "six").joinToString(",") { "route-$it.example=localhost" } +
                ",8.8.8.8=127.0.0.1,9.9.9.9=127.0.0.1,8.8.4.4=127.0.0.1",
        )
        EndpointResolver.init(app)
        // register suspends, so runBlocking waits for the server's answer; the access token is
        // what signInWithPlan later hands to vm.loadData.
        token = runBlocking {
            register(email, "Rig-pass-1234", "Rig", "1.0", null, null, SessionPrefs(app).deviceFingerprint).tokens.accessToken
        }
    }

    /** The default seed, its transports pointed at the stand-in node (or a closed port), with [fields] set by transport. */
    private fun seedWithNodePorts(dead: Set<String>, fields: Map<String, Map<String, String>>): File {
        // The path is relative to the working directory, so tests must run from the directory that
        // holds stubs/.
        val seed = Json.parseToJsonElement(File("stubs/apiserver/seed.json").readText()).jsonObject
        val nodes = seed.getValue("nodes").jsonArray.map { node ->
            val transports = node.jsonObject.getValue("transports").jsonArray.map { t ->
                val name = t.jsonObject["transport"]?.let { (it as JsonPrimitive).content }
                val port = if (name in dead) deadPort else nodePort
                // In map plus, later entries win, so the port replaces the seed's and each entry
                // of fields overrides the seed's key. For example, {"x": {"mtu": "1280"}} sets mtu
                // to the string "1280" on every transport named x.
                JsonObject(t.jsonObject + ("port" to JsonPrimitive(port)) + fields[name].orEmpty().mapValues { JsonPrimitive(it.value) })
            }
            JsonObject(node.jsonObject + ("transports" to JsonArray(transports)))
        }
        return File.createTempFile("seed", ".json").apply { writeText(JsonObject(seed + ("nodes" to JsonArray(nodes))).toString()) }
    }

    /**
     * lazy, so the view model is built on first use, after init has set the properties and
     * registered.
     */
    val vm by lazy { VpnViewModel(app) }

    /**
     * At most one instance at a time: pumpServices creates it on the first start and reuses it for
     * later ones.
     */
    private var service: ServiceController<QuadaNorService>? = null
    /**
     * Every QuadaNorService start delivered so far, in order; its size after adding is the
     * startId, so the first start gets 1 and the second 2.
     */
    val startedServices = mutableListOf<Intent>()

    /** The running service, if any. */
    val liveService: QuadaNorService? get() = service?.get()

    /** Does what the system does between two looks: stops a service that stopped itself, delivers starts. */
    private fun pumpServices() {
        // A service that stopped itself is destroyed before starts are delivered, so a start in
        // the same pass builds a fresh instance.
        service?.let { if (shadowOf(it.get()).isStoppedBySelf) { it.destroy(); service = null } }
        while (true) {
            // Drains Robolectric's queue of started-service intents; intents for other components
            // are skipped, not delivered.
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != QuadaNorService::class.java.name) continue
            startedServices += intent
            val controller = service ?: Robolectric.buildService(QuadaNorService::class.java).create().also { service = it }
            controller.withIntent(intent).startCommand(0, startedServices.size)
        }
    }

    /** The system killing the service (a dropped tunnel). */
    fun killService() {
        service?.destroy()
        service = null
    }

    /** The system restarting a sticky service after killing it: a new instance started with no intent. */
    fun restartService() {
        // onStartCommand is called directly with a null intent and startId 1; this start is not
        // recorded in startedServices.
        service = Robolectric.buildService(QuadaNorService::class.java).create().also { it.get().onStartCommand(null, 0, 1) }
    }

    /** Runs the main looper and the services in real time until [done] holds, or fails after [timeoutMs]. */
    fun waitFor(what: String, timeoutMs: Long = 30_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        while (true) {
            // The looper's clock moves by the wall-clock time that passed, so the app's delays keep
            // pace with its System.currentTimeMillis() readings however slowly a look runs.
            val now = System.currentTimeMillis()
            // If a pass took 120 ms (50 ms of sleep plus the work), the looper runs every task due
            // within those 120 ms of its clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            // Pumped after idling, so starts posted by looper tasks are delivered before done is
            // checked.
            pumpServices()
            if (done()) return
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what: ${vm.state.value.status}, ${vm.state.value.error}")
            // Real time must pass for the socket and server threads, which run outside the looper.
            Thread.sleep(50)
        }
    }

    /** Lets [ms] pass in the app and the services. */
    fun idle(ms: Long) {
        val until = System.currentTimeMillis() + ms
        // The extra 5 s of timeout covers the last pass. For example, idle(1000) ends once 1000 ms
        // of wall time have passed and fails only after 6000 ms.
        waitFor("$ms ms", ms + 5_000) { System.currentTimeMillis() >= until }
    }

    /** Signs the view model's session in with an active plan and loads nodes and configs, as the app does at start. */
    fun signInWithPlan(active: Boolean = true, plan: String = "plan-basic") {
        // With active false, the subscription is left as the server holds it.
        if (active) server.setSubscription(email, true, plan)
        vm.loadData(token)
        // An error also ends the wait, so a test expecting a failed load does not time out.
        waitFor("nodes loaded") { vm.state.value.nodes.isNotEmpty() || vm.state.value.error != null }
    }

    override fun close() {
        // Each step stands alone, so a failing disconnect does not stop the rest of the cleanup.
        runCatching { vm.disconnect() }
        killService()
        // ApiClient.deviceId is process-wide, so clearing it keeps one rig's device out of the
        // next.
        ApiClient.deviceId = null
        server.stop()
        sockets.forEach { runCatching { it.close() } }
        System.clearProperty(EndpointResolver.ENDPOINTS_PROPERTY)
        fixedAddresses?.let { System.setProperty(FixedAddresses.PROPERTY, it) } ?: System.clearProperty(FixedAddresses.PROPERTY)
    }
}
