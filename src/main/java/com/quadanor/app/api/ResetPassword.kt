/*
 * Completes a password reset with an unauthenticated JSON POST carrying the email, code and new
 * password.
 */
package com.quadanor.app.api

import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

/** Submits [code] and [newPassword] for [email] to reset the password. */
suspend fun ApiClient.resetPassword(email: String, code: String, newPassword: String): HttpResponse =
    http.post("${base()}/auth/reset-password") {
        contentType(ContentType.Application.Json)
        // The arguments are positional, so their order must follow the body's constructor.
        setBody(ResetPasswordBody(email, code, newPassword))
    }
