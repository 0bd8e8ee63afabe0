/*
 * Sends the preferred language to the backend, discarding any error.
 */
package com.quadanor.app

import com.quadanor.app.api.ApiClient

suspend fun persistLanguage(code: String, token: String) {
    runCatching { ApiClient.setPreferredLanguage(token, code) }
}
