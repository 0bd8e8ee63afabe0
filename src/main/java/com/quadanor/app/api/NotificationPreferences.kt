/*
 * Serializable holder of a single connectionNotifications boolean flag.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPreferences(
    val connectionNotifications: Boolean,
)
