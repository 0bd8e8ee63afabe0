/*
 * Revokes a device by id through an authenticated POST with no request body.
 */
package com.quadanor.app.api

import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse

suspend fun ApiClient.revokeDevice(deviceId: String, token: String): HttpResponse =
    http.post("${base()}/devices/$deviceId/revoke") { bearerAuth(token) }
