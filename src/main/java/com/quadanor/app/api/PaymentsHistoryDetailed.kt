/*
 * Fetches one page of detailed payment history, passing page and pageSize as query parameters and
 * the token through ApiClient.bearerAuth.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.get

internal suspend fun paymentsHistoryDetailed(page: Int, pageSize: Int, token: String): DetailedPaymentsResponse =
    ApiClient.http.get("${ApiClient.base()}/payments/history/detailed?page=$page&pageSize=$pageSize") {
    ApiClient.bearerAuth(this, token)
}.body()
