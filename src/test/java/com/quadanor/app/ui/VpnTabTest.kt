/*
 * Taps through MainActivity's VPN tab under Robolectric. A VpnRig supplies the loopback API server
 * and node, and the builder shadow replaces the TUN device. Each test signs the rig's account in
 * through the login screen, after optionally granting a plan on the server. It then uses the orb,
 * location and method panels and checks screen text, the view model's state and SessionPrefs.
 * Server-side changes such as pushed events, an ended subscription or revoked devices are made
 * through rig.server, and the test waits for the tab to react.
 */
package com.quadanor.app.ui

import android.app.Application
import android.provider.Settings
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quadanor.app.AppDriver
import com.quadanor.app.MainActivity
import com.quadanor.app.R
import com.quadanor.app.SessionPrefs
import com.quadanor.app.vpn.ShadowVpnServiceBuilder
import com.quadanor.app.vpn.VpnRig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The VPN tab's jobs, tapped through MainActivity against the replacement server and a stand-in node. */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [ShadowVpnServiceBuilder::class])
class VpnTabTest {
    // Both must hold before the activity starts: the orb's motion off (no endless spin to wait
    // out), and the server and node up.
    private val rig = VpnRig().also {
        Settings.Global.putFloat(
            ApplicationProvider.getApplicationContext<Application>().contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE, 0f,
        )
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Wraps the compose rule with text-based taps and waits, so it must be declared after the
     * rule.
     */
    private val app = AppDriver(rule)

    @After
    fun tearDown() = rig.close()

    /** Signs the rig's account in through the login screen and waits for the VPN tab. */
    private fun signIn(withPlan: Boolean) {
        // The email is verified and, when asked, the basic plan is granted on the server before
        // login, so the first load already sees them.
        rig.server.verifyEmail(rig.email)
        if (withPlan) rig.server.setSubscription(rig.email, true, "plan-basic")
        app.signIn(rig.email, "Rig-pass-1234")
        app.waitForText("Not protected")
        // The tab has its nodes and plan once the first load is done, as a person sees the locations appear.
        rig.waitFor("first load") { !rule.activity.vpnVm.state.value.loading }
        // The first sign-in offers the biometric lock in a dialog over the tab; a person answers it first.
        if (app.shows("Not now")) app.tap("Not now")
    }

    // The orb is an icon: it carries its label as a description, not as text.
    // A connect first asks Android for the right to run a VPN; the person allows it.
    private fun tapOrb() {
        app.tap("Connect or disconnect")
        app.allow()
    }

    /** Waits, running the app's services as the system would, until [text] shows. */
    private fun await(text: String) = rig.waitFor(text) { app.shows(text) }

    private fun connect() {
        tapOrb()
        await("Protected")
    }

    @Test
    fun orbConnectsTheTimerRunsAndTheOrbDisconnects() {
        signIn(withPlan = true)
        connect()
        app.waitForText("Time protected")
        // The timer reads as minutes and seconds. A value from 00:01 to 00:09 proves it advanced
        // at least one second without a long wait.
        rig.waitFor("timer past zero") { app.screenTexts().any { it.matches(Regex("00:0[1-9]")) } }
        tapOrb()
        await("Not protected")
        assertTrue(!app.shows("Time protected"))
    }

    @Test
    fun withoutAPlanTheOrbAsksForOne() {
        signIn(withPlan = false)
        app.waitForText("Buy a plan to keep access")
        tapOrb()
        await("You have no active subscription. Choose a plan to connect.")
        assertTrue(app.shows("Not protected"))
    }

    @Test
    fun choosingANodeSwitchesTheLocation() {
        signIn(withPlan = true)
        app.tap("Location")
        app.waitForText("Choose location")
        app.tap("Amsterdam")
        app.allow()
        await("Protected")
        // Choosing a node both stores it as the recent node and connects to it. Here node-nl-1 is
        // the row shown as Amsterdam.
        assertEquals("node-nl-1", SessionPrefs(rule.activity).recentNodeId)
        assertEquals("node-nl-1", rule.activity.vpnVm.state.value.connectedNodeId)
        assertTrue(app.shows("Amsterdam"))
    }

    @Test
    fun aMethodTheRoutesLackIsRefused() {
        signIn(withPlan = true)
        connect()
        app.tap("Connection method")
        // The panel's list is lazy: a row out of view is scrolled to, as a person would.
        fun scrollTo(text: String) = rule.onAllNodes(hasScrollToNodeAction()).let { it[it.fetchSemanticsNodes().size - 1] }
            .performScrollToNode(hasText(text))
        // scrollTo takes the last node able to scroll to children and scrolls it until a row with
        // the given text is composed.
        scrollTo("Premium")
        app.waitForText("Hysteria2")
        // Frankfurt's routes carry no Hysteria2, and the basic plan no premium methods.
        assertTrue(app.screenTexts().count { it == "Not available on your plan" } >= 2)
        app.tap("Hysteria2")
        assertTrue(app.shows("Hysteria2"))
        // Tapping the unavailable Hysteria2 row leaves the chosen method at auto, with the panel
        // still open.
        assertEquals("auto", rule.activity.vpnVm.state.value.selectedProtocol)
        scrollTo("Trojan")
        app.tap("Trojan")
        // Trojan is available, so the stored method changes and the panel closes, which hides
        // Hysteria2.
        rig.waitFor("method stored") { rule.activity.vpnVm.state.value.selectedProtocol == "trojan" }
        assertTrue(!app.shows("Hysteria2"))
    }

    @Test
    fun aTrialDisconnectShowsTheCooldown() {
        signIn(withPlan = true)
        connect()
        // Pushes a trial_disconnect with the value 60. A countdown beginning 00:5 shows the
        // cooldown started and ticked at least once.
        rig.server.pushEvent(rig.email, "trial_disconnect", "60")
        rig.waitFor("cooldown") { app.screenTexts().any { it.startsWith("Reconnect available in 00:5") } }
        assertTrue(app.shows("Your free trial is paused. You can reconnect shortly."))
        // A connect during the cooldown is refused. A second later the tab still reads Not
        // protected.
        tapOrb()
        rig.idle(1_000)
        assertTrue(app.shows("Not protected"))
    }

    @Test
    fun anEndedPlanDisconnectsAndShowsTheBannerItsCloseHides() {
        signIn(withPlan = true)
        connect()
        rig.server.setSubscription(rig.email, false)
        await("Your subscription has expired")
        await("Not protected")
        // tapBeside hits the banner's close control next to its text.
        app.tapBeside("Your subscription has expired")
        rig.waitFor("banner closed") { !app.shows("Your subscription has expired") }
    }

    @Test
    fun aRevokedDeviceDisconnectsAndReturnsToSignInSayingWhy() {
        signIn(withPlan = true)
        connect()
        // Removed from the account elsewhere.
        rig.server.store.run { activeDevices(userByEmail(rig.email)!!).forEach(::revokeDevice) }
        // This text is on the sign-in screen, so seeing it means the app returned there.
        await("Forgot password?")
        assertEquals(rule.activity.getString(R.string.error_device_revoked), ShadowToast.getTextOfLatestToast())
        rig.waitFor("tunnel down") { rule.activity.vpnVm.state.value.status == VpnStatus.DISCONNECTED }
        // The stored session is cleared, not only the screen changed.
        assertNull(SessionPrefs(rule.activity).loadSession())
    }
}
