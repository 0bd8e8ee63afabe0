/*
 * Kotlinx-serializable holder of three strings; none has a default, so each must be supplied.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class CreateVpnConfigBody(
    val nodeId: String,
    val subscriptionId: String,
    val label: String,
)
