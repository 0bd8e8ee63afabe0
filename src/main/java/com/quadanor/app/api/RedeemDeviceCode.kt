/*
 * Mirrors redeemCode but targets the device endpoint and wraps the same five values in
 * DeviceCodeBody, with the body declared as JSON.
 */
package com.quadanor.app.api

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

/**
 * Redeem Code — `POST /devices/redeem-code`.
 *
 * Returns the raw response; the caller inspects the status.
 */
suspend fun redeemDeviceCode(
    token: String, code: String,
    fingerprint: String, platform: String, model: String, appVersion: String,
): HttpResponse = ApiClient.http.post(
    "${ApiClient.base()}/devices/redeem-code"
) {
    // bearerAuth receives this request builder, so it acts on the request being built.
    ApiClient.bearerAuth(this, token)
    contentType(ContentType.Application.Json)
    setBody(DeviceCodeBody(code, fingerprint, platform, model, appVersion))
}
