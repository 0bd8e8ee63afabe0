/*
 * Tests ApiClient's mapping of HTTP failures to exceptions, its fallback routes, its move between
 * endpoints and referral-link parsing. Each test starts JDK HttpServers on loopback, each
 * answering every path with one fixed status and body, and points EndpointResolver at them through
 * a comma-separated system property. The servers are kept in a list and stopped in tearDown, and
 * the property is cleared there too, so one test's endpoints never reach the next.
 */
package com.quadanor.app.api

import android.net.Uri
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The error and endpoint rules every API job rests on, through ApiClient against loopback servers. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val servers = mutableListOf<HttpServer>()

    /** Starts a loopback server answering every path with [status] and [body]; records API paths in [hits]. */
    private fun serve(status: Int, body: String, hits: MutableList<String> = mutableListOf()): String {
        // Port 0 lets the OS pick a free port; backlog 0 means the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path != "/app-config") hits += exchange.requestURI.path
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The length is the byte count, which differs from the string length for non-ASCII
            // bodies.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        servers += server
        return "http://127.0.0.1:${server.address.port}"
    }

    private fun useEndpoints(vararg bases: String) {
        // The list order is the order the client tries them in: the failover test serves the first
        // call from the first base.
        System.setProperty(EndpointResolver.ENDPOINTS_PROPERTY, bases.joinToString(","))
    }

    @After
    fun tearDown() {
        servers.forEach { it.stop(0) }
        System.clearProperty(EndpointResolver.ENDPOINTS_PROPERTY)
    }

    private fun failureOf(status: Int, body: String): Throwable {
        useEndpoints(serve(status, body))
        // The !! fails with a NullPointerException if the call unexpectedly succeeds.
        return runCatching { runBlocking { ApiClient.fetchMe("token") } }.exceptionOrNull()!!
    }

    @Test
    fun `401, a DISABLED code and a deleted account end the session`() {
        // A 401 ends the session whatever its code; a 403 ends it only with the DISABLED code or a
        // deletion message.
        assertTrue(failureOf(401, """{"error":"unauthorized","code":"DEVICE_BOUND_ELSEWHERE"}""") is UnauthorizedException)
        assertTrue(failureOf(403, """{"error":"disabled","code":"DISABLED"}""") is UnauthorizedException)
        assertTrue(failureOf(403, """{"error":"gone","message":"This account was deleted"}""") is UnauthorizedException)
    }

    @Test
    fun `DEVICE_BOUND_ELSEWHERE carries the masked email`() {
        val e = failureOf(409, """{"error":"device_bound_elsewhere","code":"DEVICE_BOUND_ELSEWHERE","boundEmailMasked":"a***@b.example"}""")
        // Only a 409 with this code maps to DeviceBoundElsewhereException, which keeps the
        // server's masked address unchanged.
        assertEquals("a***@b.example", (e as DeviceBoundElsewhereException).maskedEmail)
    }

    @Test
    fun `the server message wins over the status fallback`() {
        val withMessage = failureOf(429, """{"error":"rate_limited","message":"Slow down"}""") as ApiException
        assertEquals("Slow down" to 429, withMessage.message to withMessage.status)
        val without = failureOf(429, "not json") as ApiException
        // A body that is not JSON has no message, so the fixed text for 429 is used.
        assertEquals("Too many requests. Please wait and try again.", without.message)
    }

    @Test
    fun `a 404 on resend counts as sent, and a 404 on forgot tries the hyphenated route`() = runBlocking {
        val hits = mutableListOf<String>()
        useEndpoints(serve(404, """{"error":"not_found","message":"No such route"}""", hits))
        // Returns normally on 404: no exception is expected here.
        ApiClient.resendVerification("a@b.example")
        val e = runCatching { ApiClient.requestPasswordReset("a@b.example") }.exceptionOrNull() as ApiException
        assertEquals(404, e.status)
        // One call to resend, then the forgot route and its hyphenated form; the second 404 is
        // what gets thrown.
        assertEquals(listOf("/supabase/resend-verification", "/supabase/password/forgot", "/supabase/password-forgot"), hits)
    }

    @Test
    fun `a connection failure moves the call to the next endpoint`() = runBlocking {
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        val me = """{"id":"u1","email":"a@b.example"}"""
        useEndpoints(serve(200, me, first), serve(200, me, second))
        // This first call lands on the first server; once that server is stopped, the next call
        // cannot connect and goes to the second.
        ApiClient.fetchMe("token")
        servers.first().stop(0)
        assertEquals("u1", ApiClient.fetchMe("token").id)
        assertEquals(listOf("/users/me") to listOf("/users/me"), first to second)
    }

    @Test
    fun `referral links give a normalised code or null`() {
        fun code(link: String) = referralCodeFromLink(Uri.parse(link))
        // Codes are upper-cased and anything other than letters, digits and hyphens is dropped:
        // "abc 234" becomes "ABC234", "r-abc_23!" becomes "R-ABC23".
        assertEquals("R-ABC234", code("quadanor://r/r-abc234"))
        assertEquals("ABC234", code("quadanor://r?code=abc 234"))
        assertEquals("R-ABC23", code("https://any.example/r/r-abc_23!"))
        // A /join path gives null, and so does a code as short as "ab".
        assertNull(code("https://any.example/join/ABC234"))
        assertNull(code("quadanor://r/ab"))
    }
}
