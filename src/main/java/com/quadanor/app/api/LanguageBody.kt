/*
 * Wraps one language string so kotlinx.serialization can encode it under the key "language".
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class LanguageBody(val language: String)
