/*
 * Checks run in a fixed order: a 401 status first, then the device_bound_elsewhere error code,
 * then a generic ApiException, so a 401 wins even if it carries that code.
 */
package com.quadanor.app.api

import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json

// Maps a failed response to the app's exception types, using the server's error body when it parses.
internal suspend fun handleResponseException(cause: Throwable, req: HttpRequest): Nothing {
    // Any throwable that is not a ResponseException is rethrown unchanged.
    val exception: ResponseException = (cause as? ResponseException) ?: throw cause
    val resp = exception.response
    // A body that fails to read or decode yields null, so only the status decides.
    val body = runCatching {
        val js = Json {
            ignoreUnknownKeys = true
        }
        val text = resp.bodyAsText()
        js.decodeFromString(ApiErrorBody.serializer(), text)
    }.getOrNull()
    val pretty = body?.display
    if (resp.status == HttpStatusCode.Unauthorized) {
        throw if (pretty != null) UnauthorizedException(pretty) else UnauthorizedException()
    }
    if (body != null && body.error == "device_bound_elsewhere") {
        throw DeviceBoundElsewhereException(body.display, body.boundEmailMasked)
    }
    // With no parsed display text, a 503 reads "Server error 503" and carries a null error code.
    throw ApiException(
        pretty ?: "Server error ${resp.status.value}",
        resp.status.value,
        body?.error,
    )
}
