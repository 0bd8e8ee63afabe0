/*
 * Fetches the /users/me resource for the token and decodes it as MeResponse.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.get

suspend fun fetchMe(token: String): MeResponse =
    ApiClient.http.get("${ApiClient.base()}/users/me") { with(ApiClient) { bearerAuth(token) } }.body()
