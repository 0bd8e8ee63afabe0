/*
 * Serializable notification record for one user; creation time stays an unparsed string.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class UserNotification(
    val id: Long,
    val userId: String,
    val type: String,
    val title: String,
    val body: String,
    val isRead: Boolean,
    val createdAt: String,
)
