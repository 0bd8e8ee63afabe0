/*
 * Revokes a device through ApiClient and then brings the screen state back in line. On success, a
 * shared-device user is signed out at once. Otherwise onSlotFreed runs when the revoked id differs
 * from the device id stored in SessionPrefs. Both the sign-out path and the normal path end with
 * busy false and revokeTarget null.
 */
package com.quadanor.app.ui

import com.quadanor.app.SessionPrefs
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.DeviceDto
import com.quadanor.app.api.SlotDto

internal suspend fun revokeDeviceAndRefresh(
    isSharedDeviceUser: Boolean,
    onSignedOut: () -> Unit,
    device: DeviceDto,
    ctx: android.content.Context,
    onSlotFreed: suspend () -> Unit,
    token: String,
    error: androidx.compose.runtime.MutableState<String?>,
    busy: androidx.compose.runtime.MutableState<Boolean>,
    revokeTarget: androidx.compose.runtime.MutableState<DeviceDto?>,
    fingerprint: String,
    devices: androidx.compose.runtime.MutableState<List<DeviceDto>>,
    maxDevices: androidx.compose.runtime.MutableState<Int>,
    slots: androidx.compose.runtime.MutableState<List<SlotDto>>,
    remainingCapacity: androidx.compose.runtime.MutableState<Int>,
    couldNotLoadMsg: String,
) {
    runCatching { ApiClient.revokeDevice(token, device.id) }
        .onFailure { error.value = it.message }
        .onSuccess {
            // Shared-device users are signed out after a successful revoke; stop here.
            if (isSharedDeviceUser) {
                busy.value = false
                revokeTarget.value = null
                onSignedOut()
                // Because onSuccess is inline, this return leaves revokeDeviceAndRefresh itself
                // and skips the refresh and resets below, which is why busy and revokeTarget are
                // cleared just above.
                return
            }
            // Report the freed slot unless the revoked device is this one.
            if (device.id != SessionPrefs(ctx).deviceId) onSlotFreed()
        }
    // Refresh regardless of whether the revoke succeeded.
    refresh(fingerprint, token, devices, maxDevices, slots, remainingCapacity, error, couldNotLoadMsg)
    // Cleared only after refresh returns, so the confirm button stays disabled for the whole
    // revoke-and-reload sequence.
    busy.value = false
    revokeTarget.value = null
}
