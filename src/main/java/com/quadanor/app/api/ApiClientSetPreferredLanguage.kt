/*
 * Sends a PUT to users/me/language with the bearer token and a JSON LanguageBody. It returns the
 * raw HttpResponse unread, so the status is never checked here.
 */
package com.quadanor.app.api

import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

private suspend fun ApiClient.setPreferredLanguageCall(token: String, language: String): HttpResponse {
  val client = http
  return client.request {
    method = HttpMethod.Put
    url("${base()}/users/me/language")
    bearerAuth(token)
    contentType(ContentType.Application.Json)
    setBody(LanguageBody(language))
  }
}
