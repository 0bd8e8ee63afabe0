/*
 * Lists VPN configs using only the bearer header, with no device id header.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.get

suspend fun fetchConfigs(token: String): List<VpnConfig> =
    ApiClient.http.get("${ApiClient.base()}/vpn-configs") { with(ApiClient) { bearerAuth(token) } }.body()
