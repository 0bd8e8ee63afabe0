/*
 * Exercises the profile tab's change-password and delete-account flows against the loopback server
 * that ProfileServer starts. The outcome is then verified through ApiClient.login rather than the
 * UI. Each test registers a fresh account, hosts ProfileScreen with that account's token and
 * drives the dialogs by their texts and field labels.
 */
package com.quadanor.app.ui

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.quadanor.app.api.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile tab's account jobs, through ProfileScreen against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Counts calls to the lambda passed in that position of ProfileScreen. The delete test waits
     * for the count to reach exactly one.
     */
    private var signedOut = 0

    private fun showProfile(email: String, token: String) = host {
        ProfileScreen(email, null, token, true, "en", {}, false, false, {}, {}, { signedOut++ }, {}, {})
    }

    @Test
    fun `change password refuses a mismatch, then changes it on the server`() {
        val email = "pw@test.example"
        val session = ProfileServer.signUp(email, "password1")
        showProfile(email, session.tokens.accessToken)
        rule.onNodeWithText("Change password").performClick()
        rule.field("Current password").performTextInput("password1")
        rule.field("New password").performTextInput("password2")
        rule.field("Confirm new password").performTextInput("password3")
        rule.onNodeWithText("Update").performClick()
        rule.waitForText("Passwords do not match")
        // Replaces the confirmation text rather than appending to it, so it now matches the new
        // password exactly.
        rule.field("Confirm new password").performTextReplacement("password2")
        rule.onNodeWithText("Update").performClick()
        rule.waitForText("Your password has been changed.")
        // Login with the old password must throw, and login with the new one must succeed and
        // return the same email. Together these show the server stored the change.
        assertTrue(runCatching { runBlocking { ApiClient.login(email, "password1") } }.isFailure)
        assertEquals(email, runBlocking { ApiClient.login(email, "password2") }.email)
    }

    @Test
    fun `delete account signs out and the server no longer knows the account`() {
        val email = "gone@test.example"
        val session = ProfileServer.signUp(email)
        showProfile(email, session.tokens.accessToken)
        rule.onNodeWithText("Delete account").performScrollTo().performClick()
        // This is the confirmation dialog's button, not the "Delete account" row behind it.
        rule.onNodeWithText("Delete").performClick()
        rule.waitUntil(10_000) { signedOut == 1 }
        rule.onNodeWithText("Delete account?").assertDoesNotExist()
        // The deleted account can no longer sign in with its original password.
        assertTrue(runCatching { runBlocking { ApiClient.login(email, "password1") } }.isFailure)
    }
}
