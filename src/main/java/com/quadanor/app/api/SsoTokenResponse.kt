package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * SSO token response.
 *
 * @param ssoToken SSO token.
 * @param expiresInSeconds Seconds until the token expires (default 60).
 */
@Serializable
data class SsoTokenResponse(
    val ssoToken: String = "",
    val expiresInSeconds: Int = 60,
)
