/*
 * Serializable request body that carries a single email string.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class EmailBody(val email: String)
