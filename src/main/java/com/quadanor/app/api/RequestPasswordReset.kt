/*
 * Starts the password reset flow with an unauthenticated JSON POST, and hands the raw HttpResponse
 * back to the caller.
 */
package com.quadanor.app.api

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

/** Requests a password reset for [email]. */
suspend fun ApiClient.requestPasswordReset(email: String): HttpResponse =
    http.post("${base()}/auth/forgot-password") {
        contentType(ContentType.Application.Json)
        setBody(EmailBody(email))
    }
