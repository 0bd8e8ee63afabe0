/*
 * Renders the button that starts a device transfer, launching transferDevice on the given UI scope
 * with the session's current access token.
 */
package com.quadanor.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.quadanor.app.api.LoginResponse
import kotlinx.coroutines.launch

@Composable
internal fun MoveDeviceContent(
    uiScope: kotlinx.coroutines.CoroutineScope,
    prefs: SessionPrefs,
    activity: MainActivity,
    movingDevice: androidx.compose.runtime.MutableState<Boolean>,
    session: androidx.compose.runtime.MutableState<LoginResponse?>,
    showBoundElsewhere: androidx.compose.runtime.MutableState<Boolean>,
    boundElsewhereEmail: androidx.compose.runtime.MutableState<String?>,
    moveDeviceError: androidx.compose.runtime.MutableState<String?>,
    content: @Composable RowScope.() -> Unit,
) {
    TextButton(
        onClick = remember(uiScope, prefs, activity) {
            click@{
                // With no session or no tokens the click does nothing and movingDevice stays
                // false, so the button remains enabled.
                val token = session.value?.tokens?.accessToken ?: return@click
                // Set before launching so the button disables at once and a second click cannot
                // start another transfer; transferDevice clears it when done.
                movingDevice.value = true
                uiScope.launch { transferDevice(prefs, activity, token, showBoundElsewhere, boundElsewhereEmail, moveDeviceError, movingDevice) }
            }
        },
        enabled = !movingDevice.value,
        content = content,
    )
}
