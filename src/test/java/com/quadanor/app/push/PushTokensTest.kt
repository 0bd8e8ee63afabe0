/*
 * Checks that PushTokens.reportCurrent sends this install's FCM token to /accounts/push-token,
 * carrying the access token as a bearer token. A loopback server records each push-token call's
 * Authorization header and body in a blocking queue. The test points EndpointResolver at that
 * server and seeds Firebase Messaging's own token store so no network call is needed. It then
 * starts FirebaseApp, runs the call and reads the one recorded request. tearDown undoes the
 * Firebase instance, the endpoint property and the server, so the next test starts clean.
 */
package com.quadanor.app.push

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.FirebaseApp
import com.quadanor.app.R
import com.quadanor.app.api.EndpointResolver
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PushTokensTest {
    /**
     * The header is null when absent. The queue is written on the server's handler thread and read
     * on the test thread.
     */
    private val pushTokenCalls = LinkedBlockingQueue<Pair<String?, String>>()
    /**
     * Started while the test is built, so its port is known before the endpoint property is set.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Answers every path (the resolver probes /app-config) and records the push-token calls.
        createContext("/") { ex ->
            if (ex.requestURI.path == "/accounts/push-token") {
                pushTokenCalls += ex.requestHeaders.getFirst("Authorization") to ex.requestBody.readBytes().decodeToString()
            }
            val ok = "{}".toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, ok.size.toLong())
            ex.responseBody.use { it.write(ok) }
        }
        start()
    }

    @After
    fun tearDown() {
        // Without this, the next test's initializeApp would find a default app already there and
        // fail.
        FirebaseApp.clearInstancesForTest()
        System.clearProperty(EndpointResolver.ENDPOINTS_PROPERTY)
        server.stop(0)
    }

    /** The install's FCM token reaches the server for the account of the access token. */
    @Test
    fun reportCurrentSendsTheFcmTokenToTheServer() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        System.setProperty(EndpointResolver.ENDPOINTS_PROPERTY, "http://127.0.0.1:${server.address.port}")
        // The stored bootstrap endpoints of this fresh install (none), as a process start loads them.
        EndpointResolver.init(ctx)
        val fcmToken = "fcm-token-of-this-test-install-0001"
        // Seeded before FirebaseApp starts, so the token store is in place when Firebase first
        // reads it.
        keepFcmToken(ctx, fcmToken)
        // What FirebaseInitProvider does at process start on a device (Robolectric runs no providers).
        FirebaseApp.initializeApp(ctx)

        runBlocking { PushTokens.reportCurrent(ctx, "access-1", "fingerprint-1") }

        // single() fails if the token was sent zero times or more than once.
        val (auth, body) = pushTokenCalls.single()
        assertEquals("Bearer access-1", auth)
        assertEquals(fcmToken, JSONObject(body).getString("token"))
        assertEquals("fcm", JSONObject(body).getString("platform"))
    }

    /**
     * Puts [token] where Firebase Messaging keeps the token Google's servers last gave this install
     * (fresh, same app version), so getToken answers it without a call to them.
     */
    private fun keepFcmToken(ctx: Context, token: String) {
        // Without this marker Firebase takes the store for a restored backup and empties it.
        File(ContextCompat.getNoBackupFilesDir(ctx), "com.google.android.gms.appid-no-backup").createNewFile()
        // The version is stored as a string, matching the running app's own versionCode.
        @Suppress("DEPRECATION")
        val appVersion = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode.toString()
        // The current time keeps the entry from looking stale.
        val entry = JSONObject().put("token", token).put("appVersion", appVersion)
            .put("timestamp", System.currentTimeMillis())
        // commit() writes at once, so the entry is stored before Firebase reads it. The key is
        // built from the sender id in resources.
        ctx.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
            .putString("|T|${ctx.getString(R.string.gcm_defaultSenderId)}|*", entry.toString()).commit()
    }
}
