/*
 * Renames a device on the server with the trimmed name, then reloads device and slot state, and
 * finally clears the busy flag and the rename target.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.MutableState
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.DeviceDto
import com.quadanor.app.api.SlotDto

// A failed rename only sets the error; the list is reloaded either way.
suspend fun renameDeviceAndRefresh(device: DeviceDto, token: String, name: MutableState<String>, error: MutableState<String?>, fingerprint: String, devices: MutableState<List<DeviceDto>>, maxDevices: MutableState<Int>, slots: MutableState<List<SlotDto>>, remainingCapacity: MutableState<Int>, couldNotLoadMsg: String, busy: MutableState<Boolean>, renameTarget: MutableState<DeviceDto?>) {
    runCatching {
        // Trimming means " Kitchen " is sent as "Kitchen".
        ApiClient.renameDevice(token, device.id, name.value.trim().toString())
    }.exceptionOrNull()?.let { e ->
        error.value = e.message
    }
    refresh(fingerprint, token, devices, maxDevices, slots, remainingCapacity, error, couldNotLoadMsg)
    // This runs only after the refresh finishes, so busy stays true through both requests.
    busy.value = false
    renameTarget.value = null
}
