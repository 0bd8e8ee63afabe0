/*
 * Fetches one config's routes with the bearer token and device id header, and decodes the reply
 * into ConfigRoutesResponse.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

suspend fun fetchConfigRoutes(
    configId: String,
    token: String,
    preferTransport: String? = null,
): ConfigRoutesResponse =
    ApiClient.http.get("${ApiClient.base()}/vpn-configs/$configId/routes") {
            with(ApiClient) {
                bearerAuth(token)
                deviceIdHeader()
            }
            // A null preferTransport leaves out the transport query parameter entirely.
            preferTransport?.let { parameter("transport", it) }
        }
        .body()
