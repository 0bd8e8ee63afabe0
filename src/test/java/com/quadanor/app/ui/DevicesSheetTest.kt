/*
 * Robolectric Compose tests of DevicesScreen and RedeemCodeDialog against SheetsServer, which is
 * switched on before each test. Devices are registered through registerDevice directly. Each UI
 * action is then checked in the server's device list for the token, not only on screen. The camera
 * test gives StandInCamera a QR image and always resets it in finally.
 */
package com.quadanor.app.ui

import android.Manifest
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import camera.StandInCamera
import com.quadanor.app.api.formatShareCode
import com.quadanor.app.api.registerDevice
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The devices sheet and the redeem dialog against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class DevicesSheetTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun server() = SheetsServer.use()

    /**
     * Platform, model and version are the same for every registered device; only the fingerprint
     * differs.
     */
    private fun register(token: String, fingerprint: String) =
        runBlocking { registerDevice(token, fingerprint, "android", "Pixel 8", "1.0") }

    private fun showDevices(token: String, fingerprint: String, limitPrompt: Boolean) = host {
        // The close, data and sign-out callbacks do nothing, since no test here checks them.
        DevicesScreen(token, fingerprint, limitPrompt, onClose = {}, onLoadData = {}, onSignOut = {})
    }

    @Test
    fun `a device over the limit sees the banner, and rename and revoke change the server's list`() {
        val token = SheetsServer.signUp("devices@test.example").tokens.accessToken
        register(token, "fp-phone")
        register(token, "fp-tablet")
        // Two devices are registered, and the screen is shown for a third fingerprint with the
        // limit prompt on.
        showDevices(token, "fp-third", limitPrompt = true)
        rule.waitForText("You have reached your device limit.", FIRST_LOAD_MS)
        rule.waitForText("2 of 2 devices")

        // Renames the first device in the list.
        rule.onAllNodesWithText("Rename")[0].performClick()
        rule.field("Device name").performTextReplacement("Work phone")
        rule.onNodeWithText("Update").performClick()
        // Waits for the server to store the new name before the screen is checked.
        rule.waitUntil(10_000) { SheetsServer.devices(token).devices.any { it.name == "Work phone" } }
        rule.waitForText("Work phone")

        // The second row's Revoke button; the confirmation dialog adds one more "Revoke", which is
        // the last node.
        rule.onAllNodesWithText("Revoke")[1].performClick()
        rule.waitForText("Revoke this device?")
        rule.onAllNodesWithText("Revoke").onLast().performClick()
        // One of the two devices stays active.
        rule.waitUntil(10_000) { SheetsServer.devices(token).devices.count { it.status == "active" } == 1 }
    }

    @Test
    fun `a slot's share code is generated and redeemed by another account`() {
        val owner = SheetsServer.signUp("owner@test.example").tokens.accessToken
        register(owner, "fp-owner")
        showDevices(owner, "fp-owner", limitPrompt = false)
        rule.waitForText("1 of 2 devices", FIRST_LOAD_MS)
        rule.onNodeWithText("Share a device").performClick()
        // Sharing creates an extra slot on the server; its code is read from there.
        rule.waitUntil(10_000) { SheetsServer.devices(owner).extraSlots.isNotEmpty() }
        val code = SheetsServer.devices(owner).extraSlots.single().code
        // The screen shows the code in the form formatShareCode gives it.
        rule.waitForText(formatShareCode(code))

        val guest = SheetsServer.signUp("guest@test.example").tokens.accessToken
        host { RedeemCodeDialog(guest, "fp-guest", onDismiss = {}) }
        // The raw code is typed, not the formatted one.
        rule.field("Code").performTextInput(code)
        rule.onNodeWithText("Redeem").performClick()
        rule.waitForText("Code redeemed.")
        val slot = SheetsServer.devices(owner).extraSlots.single()
        assertEquals("bound", slot.codeStatus)
        assertEquals("guest@test.example", slot.redeemedByEmail)

        // A used code is refused with the server's reason, and the dialog stays open.
        val late = SheetsServer.signUp("late@test.example").tokens.accessToken
        // The code is prefilled through initialCode, so only Redeem is pressed.
        host { RedeemCodeDialog(late, "fp-late", initialCode = code, onDismiss = {}) }
        // onLast picks the newest dialog's Redeem button among the nodes on screen.
        rule.onAllNodesWithText("Redeem").onLast().performClick()
        rule.waitForText("This code was already used.")
    }

    @Test
    fun `the camera reads a share code's QR image into the redeem field`() {
        val token = SheetsServer.signUp("scanner@test.example").tokens.accessToken
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.CAMERA)
        StandInCamera.scene = qrBitmap("K7QM-2XWP-9RTD")
        try {
            host { RedeemCodeDialog(token, "fp-scan", onDismiss = {}) }
            rule.onNodeWithContentDescription("Scan QR code").performClick()
            rule.waitForText("K7QM-2XWP-9RTD")
            // The scanner's prompt is gone once the code is read, so the scanner has closed.
            assertTrue(rule.onAllNodesWithText("Point the camera at a QR code").fetchSemanticsNodes().isEmpty())
        } finally {
            // Reset in finally, so later tests do not see this image even if this one fails.
            StandInCamera.scene = null
        }
    }
}
