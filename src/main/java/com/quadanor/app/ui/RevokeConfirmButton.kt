/*
 * Composable lambda object for the revoke confirm button. It holds everything
 * revokeDeviceAndRefresh needs. On a click it marks the screen busy and launches that function in
 * scope. The button is disabled while busy is true, and only revokeDeviceAndRefresh sets busy back
 * to false, so later taps are blocked until the revoke and refresh finish.
 */
package com.quadanor.app.ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.quadanor.app.api.DeviceDto
import com.quadanor.app.api.SlotDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RevokeConfirmButton(
    private val isSharedDeviceUser: Boolean,
    private val onSignedOut: () -> Unit,
    private val busy: MutableState<Boolean>,
    private val revokeTarget: MutableState<DeviceDto?>,
    private val device: DeviceDto,
    private val scope: CoroutineScope,
    private val token: String,
    private val error: MutableState<String?>,
    private val ctx: Context,
    private val onSlotFreed: suspend () -> Unit,
    private val fingerprint: String,
    private val devices: MutableState<List<DeviceDto>>,
    private val maxDevices: MutableState<Int>,
    private val slots: MutableState<List<SlotDto>>,
    private val remainingCapacity: MutableState<Int>,
    private val couldNotLoadMsg: String
) : ((androidx.compose.runtime.Composer, Int) -> Unit) {
    override fun invoke(p1: Composer, p2: Int) {
        // Same skip rule as the other buttons: it draws unless the low two bits of p2 equal 2 and
        // the composer is skipping.
        composable@ if (p2 and 0x3 != 0x2 || !p1.skipping) {
            ActionButton(
                enabled = !busy.value,
                onClick = {
                    busy.value = true
                    scope.launch {
                        revokeDeviceAndRefresh(isSharedDeviceUser, onSignedOut, device, ctx, onSlotFreed, token, error, busy, revokeTarget, fingerprint, devices, maxDevices, slots, remainingCapacity, couldNotLoadMsg)
                    }
                },
                content = ComposableSingletonsDevicesScreens.lambda_18,
                composer = p1
            )
        } else {
            p1.skipToGroupEnd()
        }
    }
}
