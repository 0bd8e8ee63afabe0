/*
 * Shared helpers for the profile tests. They provide a lazily started loopback API server whose
 * port is written into the app's endpoint system property, and a way to host a composable in a
 * Robolectric activity. Two ComposeTestRule shortcuts wait for text and find an editable field by
 * its label.
 */
package com.quadanor.app.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import apiserver.ApiServer
import com.quadanor.app.api.EndpointResolver
import com.quadanor.app.api.LoginResponse
import com.quadanor.app.api.register
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric

/** The replacement API server on loopback, one per test JVM, and the app's setting pointing at it. */
object ProfileServer {
    /**
     * Starting on port 0 lets the OS pick a free port. The endpoint property is set only once,
     * when the server is first touched.
     */
    val server: ApiServer by lazy {
        ApiServer().also { s -> System.setProperty(EndpointResolver.ENDPOINTS_PROPERTY, "http://127.0.0.1:${s.start(0)}") }
    }

    /** A new account on the server, signed in. */
    fun signUp(email: String, password: String = "password1"): LoginResponse {
        // Touching server forces the lazy start before register sends its request.
        server
        return runBlocking { register(email, password, null, "1.0", null, null, null) }
    }
}

/** Shows [content] in a plain activity, the way a tab shows it inside the app. */
fun host(content: @Composable () -> Unit): ComponentActivity =
    Robolectric.buildActivity(ComponentActivity::class.java).setup().get().also { it.setContent(content = content) }

/**
 * Polls the semantics tree until at least one node carries the text, failing after timeoutMs.
 */
fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.field(label: String): SemanticsNodeInteraction = onNode(hasSetTextAction() and hasText(label))
