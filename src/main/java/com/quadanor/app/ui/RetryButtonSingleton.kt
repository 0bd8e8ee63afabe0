/*
 * Supplies the retry label, in the app's red, as the row content of a text button. When the
 * changed flags and the composer allow skipping, it calls P() on the composer and draws nothing.
 */
package com.quadanor.app.ui

import W2.O6
import com.quadanor.app.AppResources
import p0.Z1_2
import s0.*
import s0.m_2

/**
 * "Retry" text-button content. Skips when the composer reports no changed input.
 */
internal object RetryButtonSingleton {
    /**
     * This passes red but leaves the fourth argument at 0L. Its last argument is therefore 131066
     * instead of the 131058 used by the red size-13 buttons.
     */
    @JvmField
    val retryButton: (b0.U_2, m_2, Int) -> Unit = { row, composer, changed ->
        if (changed and 0x11 != 16 || !(composer as s0.p_2).B()) {
            // Example: changed 16 with B() true goes to P(). Changed 17 fails the mask test and
            // draws the label.
            Z1_2.b(
                O6.b(composer, AppResources.string.common_retry),
                null,
                AppColors.red_0d7_KjU,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                0,
                0,
                131066,
            )
        } else {
            (composer as s0.p_2).P()
        }
    }
}
