package com.quadanor.app

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The start command (README): runs the replacement API server and the app, with MainActivity
 * under Robolectric as the host, and drives it from a plain script of steps, printing what the
 * screen shows after each one. Not part of the test suite (its name matches no test pattern);
 * run it as `mvn -B -o test -Dtest=ScriptRun -Dscript=FILE`. Without a script it prints the
 * start screen.
 *
 * Steps, one a line (`#` starts a comment):
 * - `type LABEL = TEXT` types TEXT into the field labelled LABEL; `{code KIND EMAIL}` in TEXT
 *   stands for the last code the server mailed to EMAIL (KIND: reset, verify, activation)
 * - `tap TEXT` taps what shows TEXT (or an icon TEXT describes, such as "Connect or disconnect")
 * - `allow` allows Android's request the app just made (the right to run a VPN)
 * - `back` presses back; `open LINK` opens a link in the app
 * - `wait SECONDS`, or `wait for TEXT` until TEXT shows
 * - `verify EMAIL` follows the verification link the server mailed to EMAIL
 * - `print` prints the screen once more
 */
@RunWith(AndroidJUnit4::class)
class ScriptRun {
    init {
        TestServer.server
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val app = AppDriver(rule)
        val steps = System.getProperty("script")?.let { File(it).readLines() } ?: emptyList()
        show("start", app)
        for (raw in steps) {
            val step = raw.substringBefore('#').trim()
            if (step.isEmpty()) continue
            val (verb, rest) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" }.trim() }
            when (verb) {
                "type" -> app.type(rest.substringBefore('=').trim(), codes(rest.substringAfter('=').trim()))
                "tap" -> app.tap(rest)
                "allow" -> app.allow()
                "back" -> app.back()
                "open" -> app.open(rest)
                "wait" -> if (rest.startsWith("for ")) app.waitForText(rest.removePrefix("for ").trim())
                    else Thread.sleep((rest.toDouble() * 1000).toLong()).also { rule.waitForIdle() }
                "verify" -> TestServer.server.verifyEmail(rest)
                "print" -> {}
                else -> error("unknown step: $step")
            }
            show(step, app)
        }
    }

    /** Replaces each `{code KIND EMAIL}` with the server's last code of that kind for that address. */
    private fun codes(text: String) = Regex("\\{code (\\w+) (\\S+)}").replace(text) { m ->
        TestServer.server.lastCode(m.groupValues[2], m.groupValues[1]) ?: error("no ${m.groupValues[1]} code for ${m.groupValues[2]}")
    }

    private fun show(step: String, app: AppDriver) {
        println("── $step")
        app.screenTexts().forEach { println("   $it") }
    }
}
