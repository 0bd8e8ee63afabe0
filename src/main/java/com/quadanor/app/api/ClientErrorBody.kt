/*
 * Serializable record with six required strings; code, nodeId and transport default to null and
 * context to an empty map when absent.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ClientErrorBody(
    val message: String,
    val category: String,
    val code: String? = null,
    val nodeId: String? = null,
    val platform: String,
    val appVersion: String,
    val osVersion: String,
    val deviceModel: String,
    val transport: String? = null,
    val context: Map<String, String> = emptyMap(),
)
