/*
 * Refreshes the cached JSON route list of one config from the API.
 */
package com.quadanor.app.ui

import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.ConfigRoutesResponse
import kotlinx.serialization.json.Json

internal suspend fun VpnViewModel.refreshRouteCache(
    configId: String,
    token: String?,
) {
    // The response is cached as JSON per config; a fetch or encode failure leaves the cache
    // unchanged.
    runCatching {
        // With a null token, this non-local return exits the function before any request is sent.
        val resp = ApiClient.fetchConfigRoutes(token ?: return, configId, null)
        sessionPrefs.cacheRoutes(
            configId,
            Json.encodeToString(ConfigRoutesResponse.serializer(), resp),
        )
    }
}
