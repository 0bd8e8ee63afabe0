/*
 * Checks the profile screen's support, social and legal rows: each tap must start a view intent
 * with the expected target. The FAQ row is checked by the in-app screen it opens.
 */
package com.quadanor.app.ui

import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 49 through ProfileScreen. */
@RunWith(RobolectricTestRunner::class)
class ProfileLinksTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun showProfile(email: String, token: String) = host {
        ProfileScreen(email, null, token, true, "en", {}, false, false, {}, {}, {}, {}, {})
    }

    @Test
    fun `the support, social and legal rows open their links`() {
        val activity = showProfile("links@test.example", "token")
        val opened = listOf("Chat with support on Telegram", "Contact us", "Telegram channel", "Instagram", "Privacy policy",
            "Terms of service").map { row ->
            rule.onNodeWithText(row).performScrollTo().performClick()
            // Robolectric records started activities instead of launching them. Reading the next
            // one right after each tap keeps the list in row order and pairs each intent's action
            // with its data URI.
            shadowOf(activity).nextStartedActivity.let { it.action to it.dataString }
        }
        assertEquals(
            listOf("https://t.me/examplesupportbot", "mailto:support@company.example", "https://t.me/ExampleChannel",
                "https://www.instagram.com/exampleapp", "https://company.example/privacy", "https://company.example/terms")
                .map { Intent.ACTION_VIEW to it },
            opened,
        )
        // FAQ is checked by the screen it shows, not by an intent.
        rule.onNodeWithText("FAQ").performScrollTo().performClick()
        rule.onNodeWithText("Frequently asked questions").assertExists()
    }
}
