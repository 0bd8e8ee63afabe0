/*
 * Composable lambda object that draws an always-enabled ActionButton with lambda_20 as content.
 * Its click goes to PaymentActionSupplier(0, ctx, code), built from the slot code this object was
 * created with.
 */
package com.quadanor.app.ui

import android.content.Context
import androidx.compose.runtime.Composer

internal class ShareSlotButton(
    private val ctx: Context,
    private val code: String
) : ((androidx.compose.runtime.Composer, Int) -> Unit) {
    override fun invoke(p1: Composer, p2: Int) {
        // Same skip rule as the other buttons, so the button is redrawn only when composition is
        // not skipping.
        composable@ if (p2 and 0x3 != 0x2 || !p1.skipping) {
            ActionButton(
                enabled = true,
                onClick = PaymentActionSupplier(0, ctx, code) as () -> Unit,
                content = ComposableSingletonsDevicesScreens.lambda_20,
                composer = p1
            )
        } else {
            p1.skipToGroupEnd()
        }
    }
}
