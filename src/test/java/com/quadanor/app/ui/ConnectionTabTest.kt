/*
 * Robolectric Compose tests that host ConnectionScreen, SpeedTestScreen and NotificationsScreen
 * over one VpnViewModel, with accounts made on ProfileServer. Expected texts are taken from
 * ApiClient's own answers rather than written in, so the screen and the API must agree. Each test
 * registers its cleanup in closers. The run's FixedAddresses property is read when the test is
 * built and restored in tearDown, so a test that adds a mapping leaves nothing behind.
 */
package com.quadanor.app.ui

import android.app.Application
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.quadanor.app.api.ApiClient
import com.quadanor.app.vpn.FixedAddresses
import com.quadanor.app.vpn.SpeedTestProxy
import io.nekohasekai.libbox.CommandServer
import io.nekohasekai.libbox.CommandServerHandler
import io.nekohasekai.libbox.SystemProxyStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import speedtestserver.SpeedTestServer

/** The connection tab's jobs (plan summary, speed test, notifications) through its screens against loopback servers. */
@RunWith(RobolectricTestRunner::class)
class ConnectionTabTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val vm = VpnViewModel(ApplicationProvider.getApplicationContext<Application>())
    /**
     * Run in the order they were added.
     */
    private val closers = mutableListOf<() -> Unit>()
    // The run's own fixed-address setting, given back after a test points the speed-test host elsewhere.
    private val fixedAddresses: String? = System.getProperty(FixedAddresses.PROPERTY)

    @After
    fun tearDown() {
        closers.forEach { it() }
        if (fixedAddresses == null) System.clearProperty(FixedAddresses.PROPERTY)
        else System.setProperty(FixedAddresses.PROPERTY, fixedAddresses)
    }

    @Test
    fun `the connection tab shows the plan and data used the server returns`() {
        val email = "plan@test.example"
        val token = ProfileServer.signUp(email).tokens.accessToken
        ProfileServer.server.setSubscription(email, true)
        // The status is read the same way the screen would, so the plan name and byte count below
        // match it.
        val status = runBlocking { ApiClient.fetchSubscriptionStatus(token) }
        host { ConnectionScreen(vm, token) }
        rule.waitForText(status.planName!!)
        // Scrolls the row into composition before its value is looked up.
        rule.onNodeWithText("Data used").performScrollTo()
        // The expected text is formatBytes applied to the API's dataUsedBytes.
        rule.onNodeWithText(formatBytes(status.dataUsedBytes)).assertExists()
    }

    @Test
    fun `the best-connection scan started from its entry page shows its screen and ends on the outcome`() {
        val token = ProfileServer.signUp("scan@test.example").tokens.accessToken
        host { ConnectionScreen(vm, token) }
        rule.waitForText("Find the best connection")
        rule.onNodeWithText("Find the best connection").performClick()
        rule.onNodeWithText("Start").performClick()
        // Every target here is on loopback, which the prober refuses as a private answer.
        rule.waitForText("No server could be reached", 30_000)
        rule.onNodeWithText("7 unreachable").assertExists()
    }

    @Test
    fun `a speed test reports figures measured from the loopback target through the tunnel's proxy`() {
        val target = SpeedTestServer(rateMbps = 40.0)
        val port = target.start()
        closers += target::stop
        // Adds a mapping of the test host to the loopback target, keeping any mappings the run
        // already had.
        System.setProperty(FixedAddresses.PROPERTY,
            listOfNotNull(fixedAddresses, "https://speed.test.example=http://127.0.0.1:$port").joinToString(","))
        // The tunnel's speed-test proxy, as the engine serves it while connected.
        val engine = CommandServer(QuietHandler, null)
        // The engine is given only the speed-test proxy's inbound, without the rest of a tunnel
        // config.
        engine.startOrReloadService("""{"inbounds":[${SpeedTestProxy.newInbound()}]}""", null)
        // Closes the engine and clears the proxy state, in that order, after the test.
        closers += { engine.close(); SpeedTestProxy.clear() }
        // Sets the state straight to connected with the mapped host, so the screen takes the proxy
        // path without a real connection.
        vm._state.value = vm._state.value.copy(status = VpnStatus.CONNECTED, speedTestHost = "speed.test.example")

        host { SpeedTestScreen(vm) }
        rule.onNodeWithText("Start test").performClick()
        rule.waitForText("Run again", 60_000)
        // Keeps only texts that are exactly a number followed by " Mbps"; any other text with
        // "Mbps" in it is dropped.
        val figures = rule.onAllNodesWithText("Mbps", substring = true).fetchSemanticsNodes()
            .flatMap { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text] }
            .mapNotNull { Regex("^([0-9.]+) Mbps$").find(it.text)?.groupValues?.get(1)?.toFloat() }
        // Download and upload, each near the 40 Mbps the target keeps (what sits in socket buffers when an
        // upload's clock starts can add to its figure).
        assertEquals(texts(), 2, figures.size)
        // A wide band around the target's 40 Mbps, so normal timing noise does not fail the test.
        assertTrue(figures.toString(), figures.all { it in 20f..100f })
        // Both directions must have moved real bytes through the target.
        assertTrue(target.downloadedBytes.get() > 0 && target.uploadedBytes.get() > 0)
    }

    @Test
    fun `the notifications list shows the server's items and marks them read`() {
        val email = "inbox@test.example"
        val token = ProfileServer.signUp(email).tokens.accessToken
        // Two admin messages on the server become the list's two items.
        ProfileServer.server.pushEvent(email, "admin_message", "Maintenance tonight")
        ProfileServer.server.pushEvent(email, "admin_message", "All done")
        // -1 marks that the screen has not reported a count yet.
        var unread = -1
        host { NotificationsScreen(token, { unread = it }, {}) }
        rule.waitForText("Maintenance tonight")
        rule.onNodeWithText("All done").assertExists()
        assertEquals(2, unread)
        rule.onNodeWithText("Mark all as read").performClick()
        // Waits for the screen to report zero through its callback.
        rule.waitUntil(10_000) { unread == 0 }
        // The server must agree that nothing is left unread.
        assertEquals(0, runBlocking { ApiClient.fetchNotifications(token) }.unreadCount)
    }

    /**
     * An empty substring matches every node with text; used only to describe the screen in failure
     * messages.
     */
    private fun texts(): String = rule.onAllNodesWithText("", substring = true).fetchSemanticsNodes()
        .joinToString { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).toString() }

    /**
     * Does nothing and reports no proxy status; it exists only so a CommandServer can be built.
     */
    private object QuietHandler : CommandServerHandler {
        override fun serviceStop() {}
        override fun serviceReload() {}
        override fun getSystemProxyStatus(): SystemProxyStatus? = null
        override fun setSystemProxyEnabled(isEnabled: Boolean) {}
        override fun writeDebugMessage(message: String) {}
        override fun connectSSHAgent(): Int = 0
        override fun triggerNativeCrash() {}
    }
}
