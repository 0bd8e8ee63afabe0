/*
 * Service that Firebase calls with incoming messages and refreshed tokens. onMessageReceived
 * builds a notification from either part of a message, and onNewToken forwards a new token through
 * PushTokens. Both paths work when the app's UI has never run, because the channel and the
 * endpoints are set up inside the callbacks themselves. CHANNEL_ID ties every posted notification
 * to the channel that ensureChannel creates.
 */
package com.quadanor.app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quadanor.app.R
import com.quadanor.app.SessionPrefs
import com.quadanor.app.api.EndpointResolver
import kotlinx.coroutines.runBlocking

/**
 * Receives the server's push messages and token changes. A message is shown as a notification on
 * the push channel that opens the app; a new token is reported for the signed-in account.
 */
class ZoltFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // A notification payload wins over the data keys; a data-only message carrying neither
        // title nor body has nothing to show.
        val title = message.notification?.title ?: message.data["title"]
        // Example: with only a body, the title falls back to the app name below. With only a
        // title, the body is null and the text line stays empty.
        val body = message.notification?.body ?: message.data["body"]
        if (title == null && body == null) return
        // The app may not have run since install, so the channel is made here too.
        ensureChannel(this)
        // Tapping opens the app at its launcher activity.
        val openIntent = PendingIntent.getActivity(
            this, 0, packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_IMMUTABLE
        )
        // The builder uses CHANNEL_ID, the same id that ensureChannel registers just above, so the
        // notification lands on that channel.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_vpn_key)
            .setContentTitle(title ?: getString(R.string.app_name))
            .setContentText(body)
            .setContentIntent(openIntent)
            .setAutoCancel(true)
            .build()
        // Each message gets its own id, so a second message does not replace the first.
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            .notify(System.currentTimeMillis().toInt(), notification)
    }

    override fun onNewToken(token: String) {
        val prefs = SessionPrefs(this)
        // Without a session the token has no account to go to; syncSession reports it after
        // sign-in.
        val accessToken = prefs.loadSession()?.tokens?.accessToken ?: return
        // The process may have been started for this call alone, before MainActivity loaded
        // the stored bootstrap endpoints.
        EndpointResolver.init(this)
        // Inside runBlocking's lambda, this refers to the CoroutineScope. The service is therefore
        // captured under its own name so that it can be passed as the Context.
        val service = this
        // reportCurrent reads [token] back, since Firebase stores a new token before handing it
        // here. Runs on the service's worker thread; a failed report is dropped and retried by the
        // next syncSession.
        runBlocking {
            // runCatching catches every exception, so neither Firebase nor the server can crash
            // the service from here.
            runCatching { PushTokens.reportCurrent(service, accessToken, prefs.deviceFingerprint) }
        }
    }

    companion object {
        /**
         * Builder and NotificationChannel share this id. Changing it creates a new channel and
         * leaves the old one and its user settings behind.
         */
        private const val CHANNEL_ID = "zolt_push"

        /** Creates the push notification channel; recreating it keeps the user's settings. */
        fun ensureChannel(ctx: Context) {
            // The name is read from resources on every call, so a recreated channel picks up the
            // current language. The importance given here only counts the first time the channel
            // is created.
            val channel = NotificationChannel(
                CHANNEL_ID, ctx.getString(R.string.notifications_title),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }
    }
}
