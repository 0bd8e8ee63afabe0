/*
 * Serializable device record whose optional fields default to null and isCurrent to false, so
 * decoded JSON may omit them.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class DeviceDto(
    val id: String,
    val name: String,
    val platform: String,
    val model: String? = null,
    val status: String,
    val isCurrent: Boolean = false,
    val lastSeenAt: String? = null,
    val createdAt: String? = null,
    val viaSlotCode: String? = null,
)
