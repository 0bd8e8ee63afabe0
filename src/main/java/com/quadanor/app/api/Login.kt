/*
 * Sends login credentials as a JSON LoginRequest body to the login endpoint, with no token, and
 * decodes the reply as LoginResponse.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun login(email: String, password: String): LoginResponse =
    ApiClient.http.post("${ApiClient.base()}/auth/login") {
    contentType(ContentType.Application.Json)
    setBody(LoginRequest(email, password))
}.body()
