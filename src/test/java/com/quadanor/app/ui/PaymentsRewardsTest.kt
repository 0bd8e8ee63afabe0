/*
 * Drives the profile screen's payments, wallet and invite sheets under Robolectric against the
 * loopback API server that SheetsServer seeds, and checks that the sheets show the seeded
 * account's figures. Each test signs in first so the screen holds a real access token. It then
 * hosts the composable in a bare activity, taps rows by their text and waits for the server's text
 * to appear. The long first-load wait is used only where a sheet makes its first request.
 */
package com.quadanor.app.ui

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Payments history, wallet and invite sheets show what the replacement server holds for the account;
 * the payments and wallet sheets open from their profile rows.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentsRewardsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Runs before every test, so the app's JVM-wide endpoint setting points at the sheets server
     * even if another class changed it.
     */
    @Before
    fun server() = SheetsServer.use()

    @Test
    fun `payments history lists the server's payments page by page and opens one`() {
        val token = SheetsServer.signIn(SheetsServer.PAYER).tokens.accessToken
        host { ProfileScreen(SheetsServer.PAYER, null, token, true, "en", {}, false, false, {}, {}, {}, {}, {}) }
        rule.onNodeWithText("Payments").performScrollTo().performClick()
        rule.waitForText("9.99 USD", FIRST_LOAD_MS)
        // The seed holds one plan payment and twenty top-ups, and the oldest top-up is the only
        // one named. It must be absent until Load more fetches the next page.
        rule.onNodeWithText("First top-up").assertDoesNotExist()
        rule.onNodeWithText("Load more").performScrollTo().performClick()
        rule.waitForText("First top-up")
        rule.onNodeWithText("Standard").performScrollTo().performClick()
        // Tapping the plan payment's row opens its detail, which shows the seeded payment id.
        rule.waitForText("Reference: pay-1")
    }

    @Test
    fun `wallet and invite sheets show the server's figures`() {
        val token = SheetsServer.signIn(SheetsServer.PAYER).tokens.accessToken
        host { ProfileScreen(SheetsServer.PAYER, null, token, true, "en", {}, false, false, {}, {}, {}, {}, {}) }
        rule.waitForText("Wallet", FIRST_LOAD_MS)
        rule.onNodeWithText("Wallet").performScrollTo().performClick()
        rule.waitForText("Referral reward", FIRST_LOAD_MS)
        rule.onNodeWithText("+$12.50", substring = true).assertExists()

        val inviter = SheetsServer.signUp("inviter@test.example")
        host { InviteScreen(inviter.tokens.accessToken, onDismiss = {}) }
        rule.waitForText("Your invites", FIRST_LOAD_MS)
        rule.onNodeWithText("Copy code").assertExists()
        rule.onNodeWithText("Friend's code").assertExists()
    }
}
