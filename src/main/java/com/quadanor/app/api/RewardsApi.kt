/*
 * Wraps the promo, referral and wallet endpoints as suspend extensions on ApiClient. Each builds a
 * Ktor request against base(), usually attaches the bearer header, and decodes the response body
 * into a typed model. Every call runs inside withEndpointRetry, and the two POST calls pass
 * retryOnConnectFailure = false. Entered codes always go through normalizeEnteredCode, and codes
 * placed in the path are also escaped.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.encodeURLPathPart
import kotlinx.serialization.json.JsonElement

private fun HttpRequestBuilder.authorize(token: String?) {
    // Kotlin string templates render a null token as the literal text null after Bearer.
    header(HttpHeaders.Authorization, "Bearer $token")
}

/** Normalized code, escaped for use as a URL path segment. */
private fun pathCode(code: String): String = normalizeEnteredCode(code).encodeURLPathPart()

suspend fun ApiClient.fetchMyPromo(token: String?): MyPromoState {
    val raw: JsonElement = withEndpointRetry {
        val r = http.get {
            url("${base()}/promo/mine")
            authorize(token)
        }
        r.body<JsonElement>()
    }
    // Mapping runs outside the retry block, so a failure in MyPromoState.from is not retried.
    return MyPromoState.from(raw)
}

suspend fun ApiClient.previewPromoAs(code: String, token: String?): PromoPreview {
    return withEndpointRetry {
        val r = http.get {
            url("${base()}/promo/${pathCode(code)}")
            authorize(token)
        }
        r.body<PromoPreview>()
    }
}

suspend fun ApiClient.redeemPromoCode(code: String, token: String?) {
    // The response body is never read, and the function returns Unit.
    withEndpointRetry(retryOnConnectFailure = false) {
        http.post {
            url("${base()}/promo/${pathCode(code)}/redeem")
            authorize(token)
        }
    }
}

suspend fun ApiClient.previewReferral(code: String): ReferralPreview {
    return withEndpointRetry {
        // No authorize call here, so this preview request carries no Authorization header.
        val r = http.get { url("${base()}/referral/preview/${pathCode(code)}") }
        r.body<ReferralPreview>()
    }
}

suspend fun ApiClient.applyReferral(code: String, token: String?): ReferralApplyResponse {
    return withEndpointRetry(retryOnConnectFailure = false) {
        val r = http.post {
            url("${base()}/referral/apply")
            authorize(token)
            contentType(ContentType.Application.Json)
            // The code travels in the JSON body rather than the path, so it is normalized but not
            // URL-escaped.
            setBody(ReferralApplyBody(code = normalizeEnteredCode(code)))
        }
        r.body<ReferralApplyResponse>()
    }
}

suspend fun ApiClient.fetchReferral(token: String?): ReferralInfo =
    withEndpointRetry {
        val r = http.get {
            url("${base()}/referral")
            authorize(token)
        }
        r.body<ReferralInfo>()
    }

suspend fun ApiClient.fetchWallet(page: Int, pageSize: Int, token: String?): WalletResponse =
    withEndpointRetry {
        val r = http.get {
            url("${base()}/wallet")
            authorize(token)
            // For example, page 2 with pageSize 20 produces /wallet?page=2&pageSize=20.
            parameter("page", page)
            parameter("pageSize", pageSize)
        }
        r.body<WalletResponse>()
    }
