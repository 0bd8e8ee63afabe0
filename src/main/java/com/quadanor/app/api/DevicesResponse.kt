package com.quadanor.app.api

import kotlinx.serialization.Serializable

// --- Devices ---

@Serializable
data class DevicesResponse(
    val devices: List<DeviceDto>,
    val maxDevices: Int,
    // Пустой список/0 = эти поля сервер не прислал.
    val extraSlots: List<SlotDto> = emptyList(),
    val remainingCapacity: Int = 0,
)
