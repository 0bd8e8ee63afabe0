/*
 * UI tests that drive MainActivity through AppDriver, then check the outcome both on screen and in
 * TestServer's store, logs and SessionPrefs. Each test makes its own account under a random
 * address, so tests sharing one server never meet each other's users. Server-side helpers set up
 * what the UI cannot reach: verified flags, activation and reset codes, e-mail verification and
 * pushed events. In the event tests the order is fixed: the app must have opened its event stream
 * before pushEvent is called.
 */
package com.quadanor.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Sign-in, account and session jobs, driven through MainActivity against the replacement server. */
@RunWith(AndroidJUnit4::class)
class SignInTest {
    /**
     * Reads TestServer.server when the test instance is built, before the rule starts
     * MainActivity, so whatever its first access sets up is in place before the app makes any
     * call.
     */
    init {
        TestServer.server
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit builds a new instance per test, so each test gets its own AppDriver over its own rule.
     */
    private val app = AppDriver(rule)
    /**
     * A getter, so every use re-reads TestServer.server instead of holding a reference.
     */
    private val server get() = TestServer.server

    /**
     * The first eight characters of a UUID string are hex digits, so the local part is "u" plus
     * eight hex digits and stays unique across runs.
     */
    private fun newEmail() = "u${UUID.randomUUID().toString().take(8)}@example.com"

    /** An account made on the server side, with the password "first-pass-1". */
    private fun account(mustChangePassword: Boolean = false): String = newEmail().also { email ->
        server.store.createUser(email, "first-pass-1", null).also {
            // Marked verified so that sign-in goes straight past e-mail verification;
            // mustChangePassword sends the account to the password gate instead of the dashboard.
            it.verified = true
            it.mustChangePassword = mustChangePassword
        }
    }

    private fun signIn(email: String, password: String) = app.signIn(email, password)

    /** Signs in with a newly issued activation code for [email], waits for the dashboard and returns the code. */
    private fun signInWithCode(email: String): String {
        // The code is taken from the server directly, so no mailbox is read.
        val code = server.issueActivationCode(email)
        app.tap("Sign in with a code")
        app.type("E-mail", email)
        app.type("Code", code)
        app.tap("Sign in with code")
        // Returns only once the dashboard is up, so callers can read the stored session right
        // away.
        waitForDashboard()
        return code
    }

    /** Events reach only an open stream: waits until the app has opened one for [email]. */
    private fun waitForEventStream(email: String) = app.waitFor { server.logs("stream").any { it.email == email } }

    /** The dashboard is up when its bottom bar shows the three tabs. */
    private fun waitForDashboard() {
        // Only "VPN" is waited for; the other two tabs must already be there at that moment, or
        // assertTrue fails at once.
        app.waitForText("VPN")
        assertTrue(app.shows("Connection") && app.shows("Profile"))
    }

    @Test
    fun registerThenSignIn() {
        val email = newEmail()
        app.tap("Create account")
        app.type("Full name", "Ada Example")
        app.type("E-mail", email)
        app.type("Password", "correct-horse")
        app.type("Confirm password", "correct-horse")
        app.tap("Create account")
        // A new account starts onboarding; it signs out before verifying its e-mail.
        app.waitForText("Choose your language")
        app.tap("Continue")
        app.waitForText("Verify your e-mail")
        app.tap("Sign out")
        // "Forgot password?" is the marker these tests use for the sign-in screen.
        app.waitForText("Forgot password?")

        // Verified on the server while signed out, so the next sign-in goes straight to the
        // dashboard.
        server.verifyEmail(email)
        signIn(email, "correct-horse")
        waitForDashboard()
    }

    @Test
    fun aReferralLinkOpenedOnTheSignInScreenSignsUpWithTheFriendsCode() {
        // The friend is made just above, so the lookup cannot return null.
        val friend = server.store.userByEmail(account())!!
        val email = newEmail()
        // Waits for the sign-in screen first, so that screen is the one that handles the link.
        app.waitForText("Forgot password?")
        app.open("https://quadanor.example/r/${friend.referralCode}")
        // The friend's code shown in the form proves the link was read before the form is filled.
        app.waitForText(friend.referralCode)
        app.type("E-mail", email)
        app.type("Password", "correct-horse")
        app.type("Confirm password", "correct-horse")
        app.tap("Create account")
        app.waitForText("Choose your language")
        // The server logs the referral as "by" plus the referrer's e-mail, against the new
        // address.
        assertTrue(server.logs("referral_apply").any { it.email == email && it.data == "by ${friend.email}" })
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        signIn(account(), "not-the-password")
        // The text comes from the server's error answer, not from the app.
        app.waitForText("Invalid email or password.")
    }

    @Test
    fun forgotPasswordWithTheIssuedCodeThenSignIn() {
        val email = account()
        app.tap("Forgot password?")
        app.type("E-mail", email)
        app.tap("Send reset code")
        // The code field appears once the server has mailed the code.
        app.waitForText("Reset code")
        // The code the server last issued for this address; !! fails the test if none was issued.
        app.type("Reset code", server.lastCode(email, "reset")!!)
        app.type("New password", "second-pass-2")
        app.tap("Reset password")
        app.waitForText("Password reset")
        app.tap("Back to sign in")

        signIn(email, "second-pass-2")
        waitForDashboard()
    }

    @Test
    fun activationCodeSignIn() {
        // No account is made for this address beforehand; the code alone brings it to the
        // dashboard.
        val code = signInWithCode(newEmail())
        // Kept for the silent sign-in after a forced logout.
        val prefs = SessionPrefs(rule.activity)
        assertTrue(prefs.codeSession)
        assertEquals(code, prefs.loginCode)
    }

    @Test
    fun mustChangePasswordGate() {
        val email = account(mustChangePassword = true)
        signIn(email, "first-pass-1")
        app.waitForText("Set a new password")
        app.type("Current password", "first-pass-1")
        app.type("New password", "second-pass-2")
        app.type("Confirm new password", "second-pass-2")
        app.tap("Set password")
        waitForDashboard()
        // Checks on the server that the gate cleared the flag, not just that the UI moved on.
        assertEquals(false, server.store.userByEmail(email)!!.mustChangePassword)
    }

    @Test
    fun onboardingEndsWhenTheServerReportsTheEmailVerified() {
        val email = newEmail()
        app.tap("Create account")
        app.type("E-mail", email)
        app.type("Password", "correct-horse")
        app.type("Confirm password", "correct-horse")
        app.tap("Create account")
        app.waitForText("Choose your language")
        app.tap("Continue")
        app.waitForText("Verify your e-mail")
        // No tap: the server's email_verified event on the open stream lets the user in.
        waitForEventStream(email)
        server.verifyEmail(email)
        waitForDashboard()
        // The promo sheet offers itself once, on the verification.
        app.waitForText("You're all set")
    }

    @Test
    fun forcedLogoutOfACodeSessionSignsInAgainWithTheStoredCode() {
        val email = newEmail()
        signInWithCode(email)
        waitForEventStream(email)

        server.pushEvent(email, "session_expired")
        // A second sign-in with the stored code, and the user stays on the dashboard.
        app.waitFor { server.logs("login").count { it.email == email } == 2 }
        waitForDashboard()
        // The session is stored again under the same address.
        assertEquals(email, SessionPrefs(rule.activity).loadSession()?.email)
    }

    @Test
    fun forcedLogoutOfAPasswordSessionReturnsToSignIn() {
        val email = account()
        signIn(email, "first-pass-1")
        waitForDashboard()
        waitForEventStream(email)

        server.pushEvent(email, "session_expired")
        app.waitForText("Forgot password?")
        // Unlike a code session, the stored session is cleared and not renewed.
        assertNull(SessionPrefs(rule.activity).loadSession())
    }

    @Test
    fun signOutReturnsToSignIn() {
        // The password gate is the first screen for this account, so this checks that Sign out is
        // reachable from there.
        signIn(account(mustChangePassword = true), "first-pass-1")
        app.waitForText("Set a new password")
        app.tap("Sign out")
        app.waitForText("Forgot password?")
        assertNull(SessionPrefs(rule.activity).loadSession())
    }

    @Test
    fun emptyEmailIsRefusedByTheForm() {
        app.type("Password", "first-pass-1")
        // Takes the last clickable node whose text is exactly "Sign in"; with the e-mail left
        // empty it must be disabled. An empty match list makes the index -1 and fails the test.
        rule.onAllNodes(hasText("Sign in") and hasClickAction()).let { it[it.fetchSemanticsNodes().size - 1] }
            .assertIsNotEnabled()
    }

    @Test
    fun joinLinkWhileSignedInOpensTheRedeemDialogWithTheCode() {
        signIn(account(), "first-pass-1")
        waitForDashboard()
        // The link carries "ab-12c" in lower case with a hyphen; the dialog is expected to show it
        // as "AB12C".
        app.open("quadanor://join?code=ab-12c")
        app.waitForText("Redeem a code")
        assertTrue(app.shows("AB12C"))
    }
}
