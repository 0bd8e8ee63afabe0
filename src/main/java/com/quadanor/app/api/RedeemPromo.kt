/*
 * Redeems a promo code and decodes the reply into PromoRedemptionResponse.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.http.HttpHeaders

/**
 * The code is trimmed and uppercased into the path, so " ab1 " becomes AB1.
 */
suspend fun redeemPromo(code: String, token: String): PromoRedemptionResponse =
    ApiClient.http.post("${ApiClient.base()}/promo/${code.trim().uppercase()}/redeem") {
        header(HttpHeaders.Authorization, "Bearer $token")
    }.body<PromoRedemptionResponse>()
