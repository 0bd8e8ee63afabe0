/*
 * Describes one connection attempt by transport and order, with optional probe results.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null, so decoded input may omit them.
 */
@Serializable
data class ConnectionAttemptBody(
    val transport: String,
    val attemptOrder: Int,
    val succeeded: Boolean,
    val failureReason: String? = null,
    val durationMs: Int,
    val probeUrl: String? = null,
    val probePassed: Boolean? = null,
    val probeMs: Int? = null,
)
