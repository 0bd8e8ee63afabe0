/*
 * Saves the current user's notification settings with an authenticated JSON PUT; the single
 * connection-notifications flag is the whole payload sent.
 */
package com.quadanor.app.api

import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

suspend fun ApiClient.setNotificationPreferences(token: String, connectionNotifications: Boolean): HttpResponse =
    http.put("${base()}/users/me/notification-preferences") {
        bearerAuth(token)
        contentType(ContentType.Application.Json)
        setBody(NotificationPreferences(connectionNotifications))
    }
