/*
 * Fetches plan extras without a token, decoded as a list.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.get

internal suspend fun plansExtras(): List<PlanExtras> =
    ApiClient.http.get("${ApiClient.base()}/plans/extras").body()
