/*
 * Sends a connect-setup failure to the API's client-error report, tagged config and
 * connect_setup_failed, along with the app's version name.
 */
package com.quadanor.app.ui

import android.app.Application
import com.quadanor.app.api.ApiClient

internal suspend fun VpnViewModel.reportConnectSetupFailure(e: Exception, token: String) {
    // A null message falls back to the class name, then to fixed text.
    val detail = e.message ?: e::class.simpleName ?: "connect setup failed"
    // No error handling wraps this call, so a failed report reaches the caller.
    ApiClient.reportClientError(
        "config",
        "connect_setup_failed",
        detail,
        token,
        appVersionName(getApplication<Application>()),
    )
}
