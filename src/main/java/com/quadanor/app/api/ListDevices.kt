/*
 * Requests the devices list for a token and decodes it as DevicesResponse.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header

internal suspend fun listDevices(token: String, fingerprint: String?): DevicesResponse =
    ApiClient.http.get("${ApiClient.base()}/devices") {
    ApiClient.bearerAuth(this, token)
    // A null fingerprint means no header is sent.
    if (fingerprint != null) header("X-Device-Fingerprint", fingerprint)
}.body()
