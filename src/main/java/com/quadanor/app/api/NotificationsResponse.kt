package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * Both fields have no default, so a payload missing either one fails to decode.
 */
@Serializable
data class NotificationsResponse(
    val unreadCount: Int,
    val items: List<UserNotification>,
)
