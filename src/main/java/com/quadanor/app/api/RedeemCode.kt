/*
 * Posts a code plus device details to /codes/redeem under the user's bearer token and returns the
 * unparsed response.
 */
package com.quadanor.app.api

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

suspend fun redeemCode(
    token: String, code: String,
    fingerprint: String, platform: String, model: String, appVersion: String,
): HttpResponse = ApiClient.http.post(
    "${ApiClient.base()}/codes/redeem"
) {
    ApiClient.bearerAuth(this, token)
    contentType(ContentType.Application.Json)
    // The five strings go into RedeemCodeBody in the same order as the parameters.
    setBody(RedeemCodeBody(code, fingerprint, platform, model, appVersion))
}
