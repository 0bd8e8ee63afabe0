package com.quadanor.app

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The profile tab's language job through MainActivity against the replacement server. */
@RunWith(AndroidJUnit4::class)
class ProfileTabTest {
    init {
        TestServer.server
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val app = AppDriver(rule)

    @Test
    fun languageChangeIsStoredAndAppliedAfterRecreate() {
        val email = "u${UUID.randomUUID().toString().take(8)}@example.com"
        TestServer.server.store.createUser(email, "first-pass-1", null).verified = true
        app.signIn(email, "first-pass-1")
        app.waitForText("Profile")
        app.tap("Profile")
        app.tap("Language")
        app.tap("Tiếng Việt")
        // The activity is recreated with the stored language applied to its resources.
        app.waitFor { rule.activity.resources.configuration.locales[0].language == "vi" }
        assertEquals("vi", SessionPrefs(rule.activity).language)
        app.waitFor { TestServer.server.store.userByEmail(email)!!.language == "vi" }
    }
}
