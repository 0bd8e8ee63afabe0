/*
 * Composable lambda object for the revoke dismiss button: an always-enabled ActionButton with
 * ClickAction(29, revokeTarget) as its click handler and lambda_19 as its content. Unlike the
 * confirm button, it holds only revokeTarget and never reads busy.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.quadanor.app.api.DeviceDto

internal class RevokeDismissButton(
    private val revokeTarget: MutableState<DeviceDto?>
) : ((androidx.compose.runtime.Composer, Int) -> Unit) {
    override fun invoke(p1: Composer, p2: Int) {
        // It draws when the low two bits of p2 are not 2 or the composer is not skipping;
        // otherwise the previous output is kept.
        composable@ if (p2 and 0x3 != 0x2 || !p1.skipping) {
            ActionButton(
                enabled = true,
                onClick = ClickAction(29, revokeTarget) as () -> Unit,
                content = ComposableSingletonsDevicesScreens.lambda_19,
                composer = p1
            )
        } else {
            p1.skipToGroupEnd()
        }
    }
}
