/*
 * Sends a device's push token to the server as an authenticated JSON POST, along with a
 * fingerprint.
 */
package com.quadanor.app.api

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

suspend fun ApiClient.registerPushToken(token: String, fcmToken: String, fingerprint: String): HttpResponse =
    http.post("${base()}/devices/push-token") {
        bearerAuth(token)
        contentType(ContentType.Application.Json)
        // The platform field is always sent as "fcm" here.
        setBody(PushTokenBody(fcmToken, "fcm", fingerprint))
    }
