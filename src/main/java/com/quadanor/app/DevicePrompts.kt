/*
 * Copies one-shot device prompts from the VPN UI state into local dialog flags, then asks the view
 * model to clear them.
 */
package com.quadanor.app

/** Applies the device prompts raised in the VPN state and marks them as consumed. */
internal fun devicePrompts(
    activity: MainActivity,
    vpnState: androidx.compose.runtime.State<com.quadanor.app.ui.VpnUiState>,
    devicesLimitPrompt: androidx.compose.runtime.MutableState<Boolean>,
    showDevicesSheet: androidx.compose.runtime.MutableState<Boolean>,
    boundElsewhereEmail: androidx.compose.runtime.MutableState<String?>,
    showBoundElsewhere: androidx.compose.runtime.MutableState<Boolean>,
) {
    // A device-limit prompt opens the devices sheet with the limit notice flagged.
    if (vpnState.value.deviceLimitPrompt) { devicesLimitPrompt.value = true; showDevicesSheet.value = true }
    if (vpnState.value.boundElsewherePrompt) { boundElsewhereEmail.value = vpnState.value.boundElsewhereEmail; showBoundElsewhere.value = true }
    // Consumed only after both flags are copied; if both prompts are set, one call clears both.
    if (vpnState.value.deviceLimitPrompt || vpnState.value.boundElsewherePrompt) activity.vpnVm.consumeDevicePrompts()
}
