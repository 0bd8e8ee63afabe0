/*
 * Reads a step file named by the script system property and runs each step either against
 * MainActivity through AppDriver or directly against the shared server, printing the screen at the
 * start and after every step. Comments and blank lines are removed, each line is split into a verb
 * and the rest, and placeholders in typed text and links are filled from the server's records
 * before use.
 */
package com.quadanor.app

import android.widget.Toast
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/**
 * The start command (README): runs the replacement API server and the app, with MainActivity
 * under Robolectric as the host, and drives it from a plain script of steps, printing what the
 * screen shows after each one. Not part of the test suite (its name matches no test pattern);
 * run it as `mvn -B -o test -Dtest=ScriptRun -Dscript=FILE`. Without a script it prints the
 * start screen.
 *
 * Steps, one a line (`#` starts a comment):
 * - `type LABEL = TEXT` types TEXT into the field labelled LABEL; `{code KIND EMAIL}` in TEXT
 *   stands for the last code the server mailed to EMAIL (KIND: reset, verify, activation),
 *   `{referral EMAIL}` (here and in `open`) for EMAIL's referral code
 * - `tap TEXT` taps what shows TEXT (or an icon TEXT describes, such as "Connect or disconnect");
 *   `tap beside TEXT` taps the wordless button beside TEXT (a banner's close icon)
 * - `allow` allows Android's request the app just made (the right to run a VPN)
 * - `back` presses back; `open LINK` opens a link in the app
 * - `wait SECONDS`, or `wait for TEXT` until TEXT shows
 * - `verify EMAIL` follows the verification link the server mailed to EMAIL
 * - `event EMAIL NAME [DATA]` has the server send NAME (`device_revoked`, ...) on EMAIL's event stream
 * - `print` prints the screen once more
 * A toast the app shows is printed with the screen.
 */
@RunWith(AndroidJUnit4::class)
class ScriptRun {
    init {
        // Starts the server and sets the app's endpoints before the activity launches.
        TestServer.server
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val app = AppDriver(rule)
        // With no script property the step list is empty, so only the start screen is printed.
        val steps = System.getProperty("script")?.let { File(it).readLines() } ?: emptyList()
        show("start", app)
        for (raw in steps) {
            // Everything after the first # is dropped, so a step's own text can never contain #.
            val step = raw.substringBefore('#').trim()
            if (step.isEmpty()) continue
            // Only the first space splits, so the text keeps its own spaces, e.g. "tap beside
            // Close" gives tap and "beside Close"; a verb on its own gets an empty rest.
            val (verb, rest) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" }.trim() }
            // A wait may be fractional: "wait 0.5" sleeps 500 ms and then lets the UI settle; for
            // type, the first = separates the label from the text.
            when (verb) {
                "type" -> app.type(rest.substringBefore('=').trim(), codes(rest.substringAfter('=').trim()))
                "tap" -> if (rest.startsWith("beside ")) app.tapBeside(rest.removePrefix("beside ")) else app.tap(rest)
                "allow" -> app.allow()
                "back" -> app.back()
                "open" -> app.open(codes(rest))
                "wait" -> if (rest.startsWith("for ")) app.waitForText(rest.removePrefix("for ").trim())
                    else Thread.sleep((rest.toDouble() * 1000).toLong()).also { rule.waitForIdle() }
                "verify" -> TestServer.server.verifyEmail(rest)
                "event" -> rest.split(' ', limit = 3).let { TestServer.server.pushEvent(it[0], it[1], it.getOrElse(2) { "" }) }
                "print" -> {}
                else -> error("unknown step: $step")
            }
            show(step, app)
        }
    }

    /** Replaces each `{code KIND EMAIL}` with the server's last code of that kind for that address, `{referral EMAIL}` with its referral code. */
    private fun codes(text: String) = Regex("\\{(?:code (\\w+)|referral) (\\S+)}").replace(text) { m ->
        val (kind, email) = m.groupValues[1] to m.groupValues[2]
        // An empty first group means the referral alternative matched; a missing user or code
        // stops the run with an error.
        if (kind.isEmpty()) TestServer.server.store.userByEmail(email)?.referralCode ?: error("no user $email")
        else TestServer.server.lastCode(email, kind) ?: error("no $kind code for $email")
    }

    /**
     * The last toast already printed, compared by identity so each toast is printed once even when
     * the screen is shown again.
     */
    private var lastToast: Toast? = null

    private fun show(step: String, app: AppDriver) {
        println("── $step")
        app.screenTexts().forEach { println("   $it") }
        ShadowToast.getLatestToast()?.takeIf { it !== lastToast }?.let { lastToast = it; println("   [toast] ${ShadowToast.getTextOfLatestToast()}") }
    }
}
