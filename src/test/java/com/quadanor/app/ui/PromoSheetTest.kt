/*
 * Tests the promo-code sheet in its profile and friend-link modes against SheetsServer. A known
 * code previews its offer and then applies. A referral code fetched from another account applies
 * as a referral. An unknown code shows the server's refusal. Success is checked both by the
 * onApplied counter and by the server's event logs, filtered by the account's email.
 */
package com.quadanor.app.ui

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.fetchReferral
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The promo-code sheet against the replacement server's promo codes. */
@RunWith(RobolectricTestRunner::class)
class PromoSheetTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Incremented by onApplied. A refused code must leave it at zero.
     */
    private var applied = 0

    @Before
    fun server() = SheetsServer.use()

    private fun showSheet(email: String) {
        val token = SheetsServer.signUp(email).tokens.accessToken
        host { PromoCodeSheet(token, PromoSheetMode.PROFILE, onApplied = { applied++ }, onDismiss = {}) }
        rule.waitForText("Have a promo code?", FIRST_LOAD_MS)
    }

    @Test
    fun `a promo code shows its offer, then applies`() {
        showSheet("promo@test.example")
        rule.field("Enter code").performTextInput("welcome20")
        // Typing alone brings up the offer preview, before Apply is tapped.
        rule.waitForText("20% off for 3 months")
        rule.onNodeWithText("Apply").performClick()
        rule.waitForText("Promo code applied.")
        assertEquals(1, applied)
        // Exactly one redemption is logged for this account, so the apply was sent once.
        assertEquals(1, SheetsServer.server.logs("promo_redeem").count { it.email == "promo@test.example" })
    }

    @Test
    fun `a friend's referral code from a link applies as a referral`() {
        val friend = SheetsServer.signUp("friend@test.example")
        // A real code owned by a second account, so the friend-link sheet is given a code the
        // server knows. The newcomer is a separate account that redeems it.
        val code = runBlocking { ApiClient.fetchReferral(friend.tokens.accessToken) }.code!!
        val token = SheetsServer.signUp("newcomer@test.example").tokens.accessToken
        host { PromoCodeSheet(token, PromoSheetMode.FRIEND_LINK, initialCode = code, onApplied = { applied++ }, onDismiss = {}) }
        rule.waitForText("Invited by a friend?", FIRST_LOAD_MS)
        rule.onNodeWithText("Apply").performClick()
        rule.waitForText("Referral code applied.")
        assertEquals(1, SheetsServer.server.logs("referral_apply").count { it.email == "newcomer@test.example" })
    }

    @Test
    fun `an unknown code is refused with the server's reason`() {
        showSheet("badpromo@test.example")
        rule.field("Enter code").performTextInput("NOSUCH1")
        rule.onNodeWithText("Apply").performClick()
        rule.waitForText("This promo code is not valid.")
        // The refusal text comes back while the counter stays at zero.
        assertEquals(0, applied)
    }

}
