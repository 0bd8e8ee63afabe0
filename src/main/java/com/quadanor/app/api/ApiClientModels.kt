package com.quadanor.app.api

import com.quadanor.app.connectiontest.TargetNode
import kotlinx.serialization.Serializable

// Bodies and results of the ApiClient members that no other file holds. Field names are the ones
// the members read and write, so the snake_case ones are the wire names.

/**
 * GET /devices as [ApiClient.listDevices] decodes it. Everything but the list has a default, so a
 * wrapper that only carries devices still decodes.
 */
@Serializable
data class DeviceListResponse(
    val devices: List<DeviceDto>,
    val device_limit: Int? = null,
    val current_users: Int = 0,
    val three_ip_blocked: Boolean = false,
    val node_choosing_blocked: Boolean = false,
)

/** What [ApiClient.listDevices] hands back: the list with an effective device limit. */
data class DeviceListPayload(
    val devices: List<DeviceDto>,
    val deviceLimit: Int,
    val currentUsers: Int,
    val threeIpBlocked: Boolean,
    val nodeChoosingBlocked: Boolean,
)

/** POST /devices reply as [ApiClient.registerDevice] decodes it; every field may be missing. */
@Serializable
data class DeviceRegisterResponse(
    val ok: Boolean? = null,
    val device_limit: Int? = null,
    val access_token: String? = null,
    val locked: Boolean? = null,
)

/** What [ApiClient.registerDevice] hands back. */
data class DeviceRegisterPayload(
    val ok: Boolean,
    val deviceLimit: Int?,
    val accessToken: String?,
    val locked: Boolean,
)

/** GET /users/me/notification-preferences: the flag the PATCH of the same path sets. */
@Serializable
data class NotificationPreferencesResponse(val email_notifications: Boolean)

/**
 * GET /app-config: the public app settings. [latestVersion] and [updateUrl] are what an update
 * prompt needs; both are absent when the server has nothing to offer.
 */
@Serializable
data class AppPublicConfigDto(
    val latestVersion: String? = null,
    val updateUrl: String? = null,
)

/** GET /vpn-configs/test-targets: the probe targets of one node, in plain form. */
@Serializable
data class ConnectionTestTargetsResponse(val nodes: List<TargetNode> = emptyList())
