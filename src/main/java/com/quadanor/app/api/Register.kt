/*
 * Creates an account by posting credentials and the optional promo, referral and fingerprint
 * values without a bearer token, decoding a LoginResponse; measured logs the call's duration.
 */
package com.quadanor.app.api

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

suspend fun register(
    email: String, password: String, fullName: String?,
    appVersion: String,
    promoCode: String?, referralCode: String?, deviceFingerprint: String?,
): LoginResponse = measured("/auth/register") {
    // The post and the body decoding both sit inside the block, so the logged time covers both.
    ApiClient.http.post("${ApiClient.base()}/auth/register") {
        contentType(ContentType.Application.Json)
        setBody(RegisterRequest(email, password, fullName,
                                appVersion = appVersion, promoCode = promoCode,
                                referralCode = referralCode,
                                deviceFingerprint = deviceFingerprint))
    }.body<LoginResponse>()
}

/**
 * Runs one request and logs how long the call to [path] took, whether it returned or threw.
 */
internal suspend fun <T> measured(path: String, block: suspend () -> T): T {
    val start = System.nanoTime()
    try {
        return block()
    } finally {
        // finally runs on return and throw alike; integer division truncates, so 2_999_999 ns logs
        // as 2 ms.
        android.util.Log.d("ApiClient", "$path took ${(System.nanoTime() - start) / 1_000_000} ms")
    }
}
