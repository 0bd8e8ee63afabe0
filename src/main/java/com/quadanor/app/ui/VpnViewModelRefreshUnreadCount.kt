package com.quadanor.app.ui

import com.quadanor.app.api.ApiClient

internal suspend fun VpnViewModel.refreshUnreadCountBlock(token: String) {
    // Any failure is swallowed, and the previous unread count stays shown.
    runCatching {
        val res = ApiClient.fetchNotifications(token, limit = 1)
        _state.value = _state.value.copy(unreadCount = res.unreadCount)
    }
}
