/*
 * Signs a fresh verified account into MainActivity against the shared replacement server and
 * exercises the profile tab. Picking a language must recreate the activity in that locale, store
 * the choice locally and reach the server; the tab's last row must scroll clear of the navigation
 * bar.
 */
package com.quadanor.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The profile tab's language job, and the tab's place above the navigation bar, through MainActivity against the replacement server. */
@RunWith(AndroidJUnit4::class)
class ProfileTabTest {
    init {
        // Starts the shared server and points the app at it before the rule launches the activity.
        TestServer.server
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val app = AppDriver(rule)

    /** Signs a new verified account in and opens the profile tab; returns its e-mail. */
    private fun openProfile(): String {
        // A random eight-character prefix keeps each address unique on the server shared by every
        // test in the JVM.
        val email = "u${UUID.randomUUID().toString().take(8)}@example.com"
        TestServer.server.store.createUser(email, "first-pass-1", null).verified = true
        app.signIn(email, "first-pass-1")
        // Waits for the Profile tab to appear before tapping it.
        app.waitForText("Profile")
        app.tap("Profile")
        return email
    }

    @Test
    fun languageChangeIsStoredAndAppliedAfterRecreate() {
        val email = openProfile()
        app.tap("Language")
        app.tap("Tiếng Việt")
        // The activity is recreated with the stored language applied to its resources.
        app.waitFor { rule.activity.resources.configuration.locales[0].language == "vi" }
        assertEquals("vi", SessionPrefs(rule.activity).language)
        // Polled, since the server's stored language may be updated after the local one.
        app.waitFor { TestServer.server.store.userByEmail(email)!!.language == "vi" }
    }

    /** The tab's content stops above the navigation bar: its last row, scrolled to, is not beneath the bar. */
    @Test
    fun lastRowScrollsClearOfTheNavigationBar() {
        openProfile()
        val row = rule.onAllNodesWithText("Delete account").onLast().apply { performScrollTo() }
        val tab = rule.onAllNodes(hasClickAction() and hasText("Profile")).onLast()
        // Both bounds are in root coordinates, so the row's bottom must be at or above the tab's
        // top.
        assertTrue(row.fetchSemanticsNode().boundsInRoot.bottom <= tab.fetchSemanticsNode().boundsInRoot.top)
    }
}
