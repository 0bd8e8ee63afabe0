/*
 * Reply with one slot; a missing remainingCapacity decodes as 0, a missing message as null.
 */
package com.quadanor.app.api

import kotlinx.serialization.Serializable

@Serializable
data class GenerateSlotResponse(
    val slot: SlotDto,
    val remainingCapacity: Int = 0,
    /// Человекочитаемое сообщение от сервера.
    val message: String? = null,
)
