/*
 * Holds one shared lambda in a @JvmField, so the "Use Auto" TextButton of the method-failed card
 * in VpnScreen gets the same content object on every composition. The lambda draws the
 * method_failed_use_auto string in SemiBold, and VpnScreen casts it to a RowScope content lambda.
 */
package com.quadanor.app.ui

import androidx.compose.ui.text.font.FontWeight
import W2.O6
import X2.p4_2
import com.quadanor.app.AppResources
import p0.Z1_2
import s0.*
import s0.m_2

/**
 * Text-button content offering the automatic method after a failure. Skips when the composer
 * reports no changed input.
 */
internal object UseAutoButtonSingleton {
    /**
     * With changed = 17, 17 and 0x11 is 17, not 16, so the body runs whatever B() returns. With
     * changed = 16, P() runs when B() is true. The color here is orange.
     */
    @JvmField
    val useAutoButton: (b0.U_2, m_2, Int) -> Unit = { row, composer, changed ->
        if (changed and 0x11 != 16 || !(composer as s0.p_2).B()) {
            // Only the label, the colour, the size value and SemiBold are set here; every other
            // slot is passed as null, zero or false.
            Z1_2.b(
                O6.b(composer, AppResources.string.method_failed_use_auto),
                null,
                AppColors.orange_0d7_KjU,
                p4_2.b(13),
                FontWeight.SemiBold,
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
                199680,
                0,
                131026,
            )
        } else {
            (composer as s0.p_2).P()
        }
    }
}
