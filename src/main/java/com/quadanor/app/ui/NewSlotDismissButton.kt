/*
 * Composable lambda object that draws an always-enabled ActionButton with lambda_21 as content and
 * ClickAction(3, newSlotCode) as its click handler.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class NewSlotDismissButton(
    private val newSlotCode: MutableState<String?>
) : ((androidx.compose.runtime.Composer, Int) -> Unit) {
    override fun invoke(p1: Composer, p2: Int) {
        // Draws when the low two bits of p2 are not 2 or the composer is not skipping; otherwise
        // skipToGroupEnd keeps the earlier output.
        composable@ if (p2 and 0x3 != 0x2 || !p1.skipping) {
            ActionButton(
                enabled = true,
                onClick = ClickAction(3, newSlotCode) as () -> Unit,
                content = ComposableSingletonsDevicesScreens.lambda_21,
                composer = p1
            )
        } else {
            p1.skipToGroupEnd()
        }
    }
}
