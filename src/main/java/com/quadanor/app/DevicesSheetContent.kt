/*
 * Hosts DevicesScreen inside a sheet and connects its callbacks to this install's session state.
 * Before data loads, it makes sure this install has a device id. On sign-out it hides the devices
 * sheet and its limit prompt, then passes every session-related state holder to signOut. Closing
 * uses the caller's closeDevices lambda.
 */
package com.quadanor.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.quadanor.app.api.LoginResponse
import com.quadanor.app.ui.DevicesScreen

// Content of the devices bottom sheet.
@Composable
internal fun ColumnScope.DevicesSheetContent(
    prefs: SessionPrefs,
    tok: String,
    closeDevices: () -> Unit,
    activity: MainActivity,
    devicesLimitPromptDelegate: MutableState<Boolean>,
    showDevicesSheetDelegate: MutableState<Boolean>,
    isVerifiedStateDelegate: MutableState<Boolean?>,
    biometricLockedDelegate: MutableState<Boolean>,
    showBoundElsewhereDelegate: MutableState<Boolean>,
    boundElsewhereEmailDelegate: MutableState<String?>,
    showRedeemDelegate: MutableState<Boolean>,
    redeemPrefillDelegate: MutableState<String?>,
    promoJustVerifiedDelegate: MutableState<Boolean>,
    sawUnverifiedDelegate: MutableState<Boolean?>,
    sessionDelegate: MutableState<LoginResponse?>,
) {
    // Reading the MutableState during composition subscribes this sheet to it, so a change to
    // devicesLimitPromptDelegate recomposes the sheet and passes the new value to DevicesScreen.
    val localDevicesLimitPrompt = devicesLimitPromptDelegate.value
    // On sign-out, both sheet flags are cleared before signOut is called, so the sheet is already
    // hidden while the rest of the state is being reset.
    DevicesScreen(tok, prefs.deviceFingerprint, localDevicesLimitPrompt,
        onClose = closeDevices,
        onLoadData = {
            // Register this install first if it has no device id yet.
            if (prefs.deviceId == null) {
                // join() waits for the registration job to complete, so onLoadData returns only
                // after registration has finished.
                activity.vpnVm.registerDevice(tok, false, false).join()
            }
        },
        onSignOut = {
            devicesLimitPromptDelegate.value = false
            showDevicesSheetDelegate.value = false
            signOut(activity, prefs,
                isVerifiedStateDelegate,
                biometricLockedDelegate,
                devicesLimitPromptDelegate,
                showDevicesSheetDelegate,
                showBoundElsewhereDelegate,
                boundElsewhereEmailDelegate,
                showRedeemDelegate,
                redeemPrefillDelegate,
                promoJustVerifiedDelegate,
                sawUnverifiedDelegate,
                sessionDelegate,
            )
        },
        onRefresh = StringAction(activity, tok, 1) as () -> Unit,
    )
}
