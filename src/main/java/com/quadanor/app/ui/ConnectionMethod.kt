package com.quadanor.app.ui

/**
 * Equality compares all three fields, not just key.
 */
data class ConnectionMethod(val key: String, val label: String, val detail: String)
