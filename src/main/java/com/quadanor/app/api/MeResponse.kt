/*
 * Serializable record of an id and email, with verified and admin flags defaulting to false.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val id: String,
    val email: String,
    val isVerified: Boolean = false,
    val isAdmin: Boolean = false,
)
