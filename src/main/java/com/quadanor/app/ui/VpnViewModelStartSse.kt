package com.quadanor.app.ui

import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.EndpointResolver

internal suspend fun VpnViewModel.listenToServerEvents(token: String) {
    // Unlisted event types are ignored. A trial_disconnect without a numeric payload waits 300
    // seconds.
    ApiClient.watchNotifications(token) { eventType, data ->
        when (eventType) {
            "force_disconnect", "session_expired" -> {
                disconnect()
                // Unlike subscription_expired, this also stops the event stream.
                stopSse()
                _state.value = _state.value.copy(forceLogout = true)
            }
            "subscription_expired" -> {
                disconnect()
                _state.value = _state.value.copy(
                    unreadCount = _state.value.unreadCount + 1,
                    error = locStr(R.string.error_subscription_expired_renew),
                    isError = true,
                    subscriptionExpired = true,
                    subscriptionActive = false
                )
            }
            "cache_cleared" -> {
                sessionPrefs.clearCaches()
                EndpointResolver.invalidate()
            }
            "email_verified" -> _state.value = _state.value.copy(isVerified = true)
            "trial_disconnect" -> startTrialCooldown(data.toIntOrNull() ?: 300)
            "device_revoked" -> handleDeviceRevoked(data)
            "admin_message" -> {
                // The count is bumped at once, then the refresh replaces it with the server count
                // unless the fetch fails.
                _state.value = _state.value.copy(unreadCount = _state.value.unreadCount + 1)
                refreshUnreadCount(token)
            }
        }
    }
}
