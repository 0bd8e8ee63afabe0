/*
 * Draws the confirm button of the rename flow. It holds the coroutine scope, the device, the typed
 * name, the token, the fingerprint and all the screen state, and passes them to a
 * DevicesScreenAction that serves as the click handler. The button label comes from
 * UpdateButtonLabel, which reads the same busy flag.
 */
package com.quadanor.app.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.quadanor.app.api.DeviceDto
import com.quadanor.app.api.SlotDto
import kotlinx.coroutines.CoroutineScope

internal class RenameConfirmButton(
    private val scope: CoroutineScope,
    private val device: DeviceDto,
    private val name: MutableState<String>,
    private val token: String,
    private val fingerprint: String,
    private val couldNotLoadMsg: String,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val devices: MutableState<List<DeviceDto>>,
    private val maxDevices: MutableState<Int>,
    private val slots: MutableState<List<SlotDto>>,
    private val remainingCapacity: MutableState<Int>,
    private val renameTarget: MutableState<DeviceDto?>
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = DevicesScreenAction(scope, busy, device, token, name, error, fingerprint, devices, maxDevices, slots, remainingCapacity, couldNotLoadMsg, renameTarget) as () -> Unit,
            enabled = name.value.isBlank().not() && busy.value.not()
        ) {
            UpdateButtonLabel(busy).invoke(this)
        }
    }
}
