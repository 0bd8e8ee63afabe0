/*
 * Thin suspend wrapper that forwards the fingerprint, the token, the four list and count holders,
 * the error holder and the fallback message to refresh unchanged, in refresh's parameter order.
 */
package com.quadanor.app.ui

import com.quadanor.app.api.DeviceDto
import com.quadanor.app.api.SlotDto

internal suspend fun refreshAfterRevoke(
    fingerprint: String,
    token: String,
    devices: androidx.compose.runtime.MutableState<List<DeviceDto>>,
    maxDevices: androidx.compose.runtime.MutableState<Int>,
    slots: androidx.compose.runtime.MutableState<List<SlotDto>>,
    remainingCapacity: androidx.compose.runtime.MutableState<Int>,
    error: androidx.compose.runtime.MutableState<String?>,
    couldNotLoadMsg: String,
) {
    refresh(fingerprint, token, devices, maxDevices, slots, remainingCapacity, error, couldNotLoadMsg)
}
