/*
 * Gives one account this install's device fingerprint and makes a second account subscribed, then
 * signs in as the second and connects so the server finds the device bound elsewhere. After the
 * dialog's move action, the fingerprint must be among the signed-in account's active devices and
 * absent from the other account's.
 */
package com.quadanor.app

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import apiserver.registerDevice
import com.quadanor.app.api.EndpointResolver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** An install linked to another account moves to the one signed in (the bound-elsewhere dialog). */
@RunWith(AndroidJUnit4::class)
class DeviceMoveTest {
    // A server of its own, so the streams earlier tests' sessions left open on the shared one do
    // not hold this client's connections to it.
    private val server = ApiServer().also {
        // Set in the initializer, before the rule launches the activity, so the app uses this
        // server's ephemeral port.
        System.setProperty(EndpointResolver.ENDPOINTS_PROPERTY, "http://127.0.0.1:${it.start(0)}")
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val app = AppDriver(rule)

    /**
     * Stops the server started for this test instance.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * Creates a user with a fixed password and marks it verified.
     */
    private fun account(email: String) = server.store.createUser(email, "first-pass-1", null).also { it.verified = true }

    @Test
    fun aDeviceLinkedToAnotherAccountMovesHere() {
        val other = account("other@example.com")
        // Read through SessionPrefs on the running activity, the same source the app uses for its
        // device fingerprint.
        val fingerprint = SessionPrefs(rule.activity).deviceFingerprint
        server.store.registerDevice(other, fingerprint, null, "android", "Pixel 8", "1.0")
        val me = account("me@example.com")
        // An active subscription lets connecting go on to device registration.
        server.setSubscription(me.email, true, "plan-basic")
        app.signIn(me.email, "first-pass-1")
        // Once the tab has its nodes, connecting registers this install, which the server finds linked elsewhere.
        app.waitFor { rule.activity.vpnVm.state.value.nodes.isNotEmpty() }
        app.tap("Connect or disconnect")
        app.allow()
        app.waitForText("Device linked to another account")
        app.tap("Move to this account")
        app.waitFor { server.store.activeDevices(me).any { it.fingerprint == fingerprint } }
        assertTrue(server.store.activeDevices(other).none { it.fingerprint == fingerprint })
    }
}
