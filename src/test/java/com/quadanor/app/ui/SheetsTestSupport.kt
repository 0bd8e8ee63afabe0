/*
 * Builds a loopback API server from the default seed plus one verified account with a plan
 * payment, twenty top-ups and a wallet entry. It also offers sign-up and sign-in calls against
 * that server. The server starts lazily on first touch. use() must run before any request, because
 * the endpoint is a JVM-wide system property that other test helpers also set.
 */
package com.quadanor.app.ui

import apiserver.ApiServer
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.DevicesResponse
import com.quadanor.app.api.EndpointResolver
import com.quadanor.app.api.LoginResponse
import com.quadanor.app.api.listDevices
import java.io.File
import kotlinx.coroutines.runBlocking

/** A sheet's first load: the first request of a test JVM also starts the HTTP client and finds the server. */
const val FIRST_LOAD_MS = 30_000L

/**
 * The replacement API server for the sheets' tests: the default seed plus one account with payments and
 * wallet entries. [use] points the app at it (the setting is global to the test JVM).
 */
object SheetsServer {
    const val PAYER = "payer@test.example"
    const val PASSWORD = "password1"

    private var port = 0

    val server: ApiServer by lazy {
        // The default seed's final closing brace is cut off and a users array is appended, then
        // the brace is written back at the end. This requires the seed file to end with its
        // top-level object's brace.
        val seed = File("stubs/apiserver/seed.json").readText().trimEnd().removeSuffix("}") + """,
          "users": [{"email": "$PAYER", "password": "$PASSWORD", "verified": true,
            "payments": [{"id": "pay-1", "purpose": "plan", "planName": "Standard", "amountCents": 999, "currency": "usd",
              "status": "succeeded", "billingInterval": "monthly", "createdAt": "2026-11-02T10:15:00Z"},
              ${topUps()}],
            "wallet": [{"id": 1, "type": "referral_reward", "amountCents": 1250, "createdAt": "2026-11-03T09:00:00Z"}]}]
        }"""
        // The merged text goes to a temp file that is deleted when the JVM exits, and that file is
        // handed to the server. The port chosen at start is kept for use().
        ApiServer(File.createTempFile("sheets-seed", ".json").apply { writeText(seed); deleteOnExit() }).also { port = it.start(0) }
    }

    /** Twenty older wallet top-ups, so the history has a second page; the oldest one is named. */
    private fun topUps() = (1..20).joinToString(",") { i ->
        """{"id": "top-$i", "purpose": "wallet_topup", "description": "${if (i == 1) "First top-up" else "Top-up"}",
          "amountCents": 500, "currency": "usd", "status": "succeeded", "createdAt": "2026-10-${"%02d".format(i)}T08:00:00Z"}"""
    }

    fun use() {
        // Touching server starts it on first call, so port is set before it is written into the
        // property.
        server
        System.setProperty(EndpointResolver.ENDPOINTS_PROPERTY, "http://127.0.0.1:$port")
    }

    fun signUp(email: String): LoginResponse {
        use()
        return runBlocking { com.quadanor.app.api.register(email, PASSWORD, null, "1.0", null, null, null) }
    }

    fun signIn(email: String): LoginResponse {
        use()
        return runBlocking { ApiClient.login(email, PASSWORD) }
    }

    fun devices(token: String): DevicesResponse = runBlocking { listDevices(token, null) }
}
