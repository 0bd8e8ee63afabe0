/*
 * Renames a device through an authenticated JSON PATCH to that device's path.
 */
package com.quadanor.app.api

import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

suspend fun ApiClient.renameDevice(deviceId: String, token: String, name: String): HttpResponse =
    http.patch("${base()}/devices/$deviceId") {
        bearerAuth(token)
        contentType(ContentType.Application.Json)
        // Only the new name goes in the body; the URL picks which device is renamed.
        setBody(RenameDeviceBody(name))
    }
