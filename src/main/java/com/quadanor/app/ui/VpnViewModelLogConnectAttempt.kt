/*
 * Declares the triple held for one connect's log and a call that sends that log to the API without
 * letting its failure escape.
 */
package com.quadanor.app.ui

import com.quadanor.app.api.ApiClient

/** The connect log of one connect request: its label, protocol and token, sent once its tunnel is up. */
typealias ConnectLogEntry = Triple<String?, String?, String?>

/**
 * Errors from the log call are discarded, so they never reach the caller.
 */
internal suspend fun logVpnConnectAttempt(label: String, proto: String, token: String) {
    runCatching { ApiClient.logVpnConnect(label, proto, token) }
}
