package com.quadanor.app.api

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

/** Asks the server to resend the verification email for [email]. */
suspend fun ApiClient.resendVerification(email: String): HttpResponse =
    http.post("${base()}/auth/resend-verification") {
        // Sent without a bearer token; the email in the body is the only input.
        contentType(ContentType.Application.Json)
        setBody(EmailBody(email))
    }
