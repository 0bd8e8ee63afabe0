/*
 * Fetches the FCM token from Firebase and sends it through ApiClient under the caller's access
 * token. It suspends while the token task completes, so it must run inside a coroutine.
 */
package com.quadanor.app.push

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.quadanor.app.api.ApiClient
import kotlinx.coroutines.tasks.await

/** Registers this install's push token with the server, for the account of the access token. */
object PushTokens {

    /**
     * Reads the current FCM token and sends it for the account of [token] (its access token).
     * Throws when Firebase or the server fails; callers run it in runCatching.
     */
    suspend fun reportCurrent(ctx: Context, token: String, fingerprint: String) {
        // await turns the Firebase Task into a suspension and rethrows the task's failure as an
        // exception.
        val pushToken = FirebaseMessaging.getInstance().token.await()
        // The account's push-token call takes the platform; the fingerprint has no field there.
        ApiClient.registerPushToken(token, pushToken, "fcm")
    }
}
