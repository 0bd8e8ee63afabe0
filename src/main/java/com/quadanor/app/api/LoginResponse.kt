/*
 * Holds the decoded login result: user identity, role flags, a token pair and optional promo and
 * referral outcomes, where only fields with defaults may be absent from the input.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * NOTE: isReseller must always be present.
 */
@Serializable
data class LoginResponse(
    val userId:       String,
    val email:        String,
    val isAdmin:      Boolean,
    val isReseller:   Boolean,
    val isVerified:   Boolean,
    val mustChangePassword: Boolean = false,
    val tokens:       Tokens,
    val promo:        CodeApplyResult? = null,
    val referral:     CodeApplyResult? = null,
) {
    /**
     * The expiry is kept as the raw string, with no date parsing done here.
     */
    @Serializable
    data class Tokens(
        val accessToken:  String,
        val refreshToken: String,
        val expiresAt:    String,
    )
}
