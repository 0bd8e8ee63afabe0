/*
 * Posts this device's platform, fingerprint, model and app version to devices/transfer under a
 * bearer token, then decodes the reply as a RegisterDeviceResponse.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

internal suspend fun ApiClient.transferDeviceCall(
  token: String,
  platform: String,
  fingerprint: String,
  model: String,
  appVersion: String,
): RegisterDeviceResponse {
  val client = http
  val response = client.request {
    method = HttpMethod.Post
    url("${base()}/devices/transfer")
    bearerAuth(token)
    contentType(ContentType.Application.Json)
    // Named arguments keep the four same-typed strings from being swapped.
    setBody(RegisterDeviceBody(
          platform = platform,
          fingerprint = fingerprint,
          model = model,
          appVersion = appVersion,
        ))
  }
  // No status check happens first, so an error reply fails here only if it cannot be decoded as
  // RegisterDeviceResponse.
  return response.body()
}
