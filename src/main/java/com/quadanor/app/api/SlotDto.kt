package com.quadanor.app.api

import kotlinx.serialization.Serializable

/**
 * The nullable fields default to null, so responses may omit them.
 */
@Serializable
data class SlotDto(
    val id: String,
    val code: String,
    val codeStatus: String,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val redeemedByEmail: String? = null,
    val createdAt: String? = null,
)

/**
 * True when the device bound to [dto] is this install: the slot names this install's server
 * device id ([ApiClient.deviceId]) or its local [fingerprint].
 */
fun isCurrentSlotDevice(dto: SlotDto, fingerprint: String): Boolean =
    dto.deviceId != null && (dto.deviceId == ApiClient.deviceId || dto.deviceId == fingerprint)
