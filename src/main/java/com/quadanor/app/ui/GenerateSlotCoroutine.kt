/*
 * Requests a new slot with the session token, puts the returned slot code into newSlotCode, then
 * passes every state holder to refresh. A failed request only writes its message into error and
 * skips the refresh.
 */
package com.quadanor.app.ui

import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.GenerateSlotResponse
import io.ktor.client.call.body
import com.quadanor.app.api.DeviceDto
import com.quadanor.app.api.SlotDto

internal suspend fun generateSlotAndRefresh(
    token: String,
    newSlotCode: androidx.compose.runtime.MutableState<String?>,
    fingerprint: String,
    devices: androidx.compose.runtime.MutableState<List<DeviceDto>>,
    maxDevices: androidx.compose.runtime.MutableState<Int>,
    slots: androidx.compose.runtime.MutableState<List<SlotDto>>,
    remainingCapacity: androidx.compose.runtime.MutableState<Int>,
    error: androidx.compose.runtime.MutableState<String?>,
    couldNotLoadMsg: String,
    sharing: androidx.compose.runtime.MutableState<Boolean>,
) {
    runCatching { ApiClient.generateSlot(token).body<GenerateSlotResponse>() }
        .onFailure { error.value = it.message }
        .onSuccess {
            newSlotCode.value = it.slot.code
            refresh(fingerprint, token, devices, maxDevices, slots, remainingCapacity, error, couldNotLoadMsg)
        }
    // This runs after both outcomes, so sharing is cleared whether the request failed or the
    // refresh has returned.
    sharing.value = false
}
