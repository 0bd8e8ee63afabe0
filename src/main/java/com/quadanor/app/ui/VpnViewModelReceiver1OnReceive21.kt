package com.quadanor.app.ui

import com.quadanor.app.api.ApiClient

/**
 * Errors from the log call are discarded, so they never reach the caller.
 */
private suspend fun logVpnConnectAttempt(label: String, proto: String, token: String?) {
    runCatching { ApiClient.logVpnConnect(label, proto, token) }
}
