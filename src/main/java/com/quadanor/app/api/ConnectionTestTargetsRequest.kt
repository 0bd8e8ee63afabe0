/*
 * Kotlinx-serializable data holder carrying a single clientKey string, with no default.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class ConnectionTestTargetsRequest(val clientKey: String)
