/*
 * Fetches one config's URI with the bearer token and device id header.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.get

suspend fun fetchConfigUri(configId: String, token: String): ConfigUriResponse =
    ApiClient.http.get("${ApiClient.base()}/vpn-configs/$configId/uri") {
            // with(ApiClient) brings its header helpers into scope for this request.
            with(ApiClient) {
                bearerAuth(token)
                deviceIdHeader()
            }
        }
        .body()
