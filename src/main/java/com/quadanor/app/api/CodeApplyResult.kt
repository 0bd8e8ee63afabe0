/*
 * Serializable result; absent fields decode as applied false, error and summary null.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class CodeApplyResult(
    val applied: Boolean = false,
    val error: String? = null,
    val summary: String? = null,
)
