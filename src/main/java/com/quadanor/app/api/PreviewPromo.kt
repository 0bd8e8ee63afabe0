/*
 * Fetches a promo preview by code without a token.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.get

internal suspend fun previewPromo(code: String): PromoPreview {
    // A code of " ab1 " requests the path for "AB1".
    val safe = code.trim().uppercase()
    return ApiClient.http.get("${ApiClient.base()}/promo/$safe").body()
}
