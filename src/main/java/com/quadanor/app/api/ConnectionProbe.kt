/*
 * Describes a probe target; decoded input that omits fields gets sort order 100, no byte minimum
 * and an 8000 ms timeout.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ConnectionProbe(
    val url: String,
    val kind: String,
    val sortOrder: Int = 100,
    val minBytes: Int? = null,
    val timeoutMs: Int = 8000,
)
