/*
 * Registers this device under the bearer token by posting fingerprint, platform, model and app
 * version as JSON, then decodes the reply into RegisterDeviceResponse.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

suspend fun registerDevice(
    token: String, fingerprint: String, platform: String,
    model: String, appVersion: String,
): RegisterDeviceResponse = ApiClient.http.post(
    "${ApiClient.base()}/devices/register"
) {
    ApiClient.bearerAuth(this, token)
    contentType(ContentType.Application.Json)
    // appVersion is passed by name after three positional values.
    setBody(RegisterDeviceBody(fingerprint, platform, model,
                               appVersion = appVersion))
}.body<RegisterDeviceResponse>()
