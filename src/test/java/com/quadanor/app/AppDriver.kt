/*
 * Test support that starts one replacement API server per JVM and drives MainActivity's Compose UI
 * under Robolectric by labels and texts, as a user would. TestServer's getter points the app's
 * endpoint property at that server on every access, so tests read it before the activity launches.
 * AppDriver finds nodes through semantics, waits while idling the main looper, scrolls to and
 * clicks the lowest match, and collects every text on screen for assertions and script output.
 */
package com.quadanor.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.platform.app.InstrumentationRegistry
import apiserver.ApiServer
import com.quadanor.app.api.EndpointResolver
import org.robolectric.Shadows

/** The replacement API server the app talks to in tests and script runs: one per test JVM, on loopback. */
object TestServer {
    /**
     * start(0) binds an ephemeral port, and the pair keeps the server together with the port it
     * returned; the object's initializer runs once, on first access.
     */
    private val started = ApiServer().let { it to it.start(0) }

    // The app's own setting for its API hosts, set again on each use before MainActivity starts, as
    // a VPN rig's own server replaces it while it runs.
    val server: ApiServer
        get() = started.first.also {
            System.setProperty(EndpointResolver.ENDPOINTS_PROPERTY, "http://127.0.0.1:${started.second}")
        }
}

/**
 * Drives the app the way a person does: fields are found by their label, buttons by their text.
 * Where a text shows more than once (a tab and the button below it), the last match, the lowest
 * on screen, is used.
 */
class AppDriver(private val rule: AndroidComposeTestRule<*, MainActivity>) {
    /**
     * Upper bound for every waitFor; rule.waitUntil fails the test after 15 seconds.
     */
    private val timeoutMs = 15_000L

    fun type(label: String, text: String) {
        val node = rule.onAllNodes(hasSetTextAction() and hasText(label), useUnmergedTree = false)
        waitFor { node.fetchSemanticsNodes().isNotEmpty() }
        // The last match is used; a failed scroll, such as on a node outside any scroll container,
        // is ignored, and replacing the text clears what the field held before.
        node[node.fetchSemanticsNodes().size - 1].also { runCatching { it.performScrollTo() } }.performTextReplacement(text)
    }

    /** Taps what shows [text], or an icon that [text] describes. */
    fun tap(text: String) {
        val nodes = rule.onAllNodes(hasClickAction() and (hasText(text) or hasContentDescription(text)))
        waitFor { nodes.fetchSemanticsNodes().isNotEmpty() }
        val node = nodes[nodes.fetchSemanticsNodes().size - 1]
        // A button below the fold is scrolled into view first, as a person would.
        runCatching { node.performScrollTo() }
        node.performClick()
        // Waiting for idle lets recomposition and posted work settle before the next step reads
        // the screen.
        rule.waitForIdle()
    }

    /** Taps the button beside [text] that shows no word of its own (a banner's close icon). */
    fun tapBeside(text: String) {
        val nodes = rule.onAllNodes(hasClickAction() and hasAnySibling(hasText(text)) and !hasText("", substring = true))
        waitFor { nodes.fetchSemanticsNodes().isNotEmpty() }
        // Unlike tap and type, this clicks the first match.
        nodes[0].performClick()
        rule.waitForIdle()
    }

    /** Android's own request the app made (the right to run a VPN), if any, is allowed, as a person allows it. */
    fun allow() {
        // Robolectric hands over the pending request, and receiveResult delivers RESULT_OK with
        // that intent to the activity; with no pending request, nothing happens.
        Shadows.shadowOf(rule.activity).nextStartedActivityForResult?.let {
            Shadows.shadowOf(rule.activity).receiveResult(it.intent, Activity.RESULT_OK, null)
            rule.waitForIdle()
        }
    }

    /** Signs in on the sign-in form. */
    fun signIn(email: String, password: String) {
        type("E-mail", email)
        type("Password", password)
        tap("Sign in")
    }

    /**
     * Goes through the dispatcher on the main thread, so the app's registered back callbacks
     * handle the press.
     */
    fun back() {
        InstrumentationRegistry.getInstrumentation().runOnMainSync { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    /**
     * Hands [link] to the running app as a newly opened link. The rule knows its activity by the
     * launch intent, which MainActivity.onNewIntent replaces, so that intent is put back once the
     * link is handled; otherwise the rule never sees the activity close.
     */
    fun open(link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            val launch = rule.activity.intent
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, intent)
            rule.activity.intent = launch
        }
        rule.waitForIdle()
    }

    /** Waits until [text] shows anywhere on screen. */
    fun waitForText(text: String) = waitFor { screenTexts().any { it == text } }

    /**
     * Checks once, without waiting; the text must equal a whole entry, not just part of one.
     */
    fun shows(text: String): Boolean = screenTexts().any { it == text }

    /** Every text, field value and description on screen, in drawing order, dialogs last. */
    fun screenTexts(): List<String> {
        // Pending work is settled first, so the walk sees the latest composition.
        rule.waitForIdle()
        val out = mutableListOf<String>()
        // Depth-first: a node's own description and texts come before its children's.
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.let { out += it }
            n.config.getOrNull(SemanticsProperties.Text)?.let { t -> out += t.map { it.text } }
            // Empty field values are left out, while empty Text entries are kept.
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) out += it.text }
            n.children.forEach(::walk)
        }
        // The unmerged tree keeps each child's text as its own entry rather than folding it into a
        // parent.
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        return out
    }

    /** Waits for [condition]; the app's main thread keeps running meanwhile. */
    fun waitFor(condition: () -> Boolean) = rule.waitUntil(timeoutMs) {
        // Robolectric's main looper runs posted tasks only when idled, so the app makes progress
        // between checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        condition()
    }
}
