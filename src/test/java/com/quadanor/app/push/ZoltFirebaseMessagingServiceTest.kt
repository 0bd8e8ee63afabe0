/*
 * Builds ZoltFirebaseMessagingService through Robolectric and hands it a data-only RemoteMessage
 * carrying a title and body. It then reads what was posted through the NotificationManager shadow.
 */
package com.quadanor.app.push

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ZoltFirebaseMessagingServiceTest {
    /** A push message handed to the service is shown as a notification on the push channel. */
    @Test
    fun messagePostsNotificationOnPushChannel() {
        val service = Robolectric.buildService(ZoltFirebaseMessagingService::class.java).create().get()

        service.onMessageReceived(
            RemoteMessage.Builder("server").addData("title", "Plan renewed").addData("body", "Thanks!").build()
        )

        val nm = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(nm).allNotifications.single()
        // Compared against the only registered channel, so the service must have created exactly
        // one.
        assertEquals(nm.notificationChannels.single().id, posted.channelId)
        // "android.title" and "android.text" are the platform's extras keys for a notification's
        // title and text.
        assertEquals("Plan renewed", posted.extras.getString("android.title"))
        assertEquals("Thanks!", posted.extras.getString("android.text"))
    }
}
