/*
 * Pairs an email and password that kotlinx.serialization encodes, keyed by property names.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val email: String,
    val password: String
)
