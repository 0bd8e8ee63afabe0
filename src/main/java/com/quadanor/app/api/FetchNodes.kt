/*
 * Lists VPN nodes from the API using only the bearer header.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.get

suspend fun fetchNodes(token: String): List<VpnNode> =
    ApiClient.http.get("${ApiClient.base()}/nodes") { with(ApiClient) { bearerAuth(token) } }.body()
