/*
 * Posts the client key as JSON to get connection test targets, with the bearer token but no device
 * id.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

suspend fun fetchConnectionTestTargets(token: String, clientKey: String): ConnectionTestEnvelope =
    ApiClient.http.post("${ApiClient.base()}/connection-test/targets") {
            with(ApiClient) { bearerAuth(token) }
            // Declares the body as JSON for the request object.
            contentType(ContentType.Application.Json)
            setBody(ConnectionTestTargetsRequest(clientKey = clientKey))
        }
        .body()
