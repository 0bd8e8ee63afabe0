package com.quadanor.app.api

/**
 * Thrown when the user's plan is bound to another device, carrying the masked email
 * of the bound account when known.
 */
class DeviceBoundElsewhereException(
    message: String,
    val maskedEmail: String?,
) : Exception(message)
