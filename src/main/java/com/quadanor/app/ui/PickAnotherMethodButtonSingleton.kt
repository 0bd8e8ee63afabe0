package com.quadanor.app.ui

import androidx.compose.ui.text.font.FontWeight
import W2.O6
import X2.p4_2
import com.quadanor.app.AppResources
import p0.Z1_2
import s0.*
import s0.m_2

/**
 * Button content asking to pick another method after a failure. Skips when the composer
 * reports no changed input.
 */
internal object PickAnotherMethodButtonSingleton {
    /**
     * This lambda takes a row value first, so the mask is 0x11. P() replaces the body only when
     * changed and 0x11 equals 16 and B() returns true, for example changed = 16.
     */
    @JvmField
    val pickAnotherMethodButton: (b0.U_2, m_2, Int) -> Unit = { row, composer, changed ->
        if (changed and 0x11 != 16 || !(composer as s0.p_2).B()) {
            Z1_2.b(
                O6.b(composer, AppResources.string.method_failed_pick_another),
                null,
                L0.u_2.c,
                p4_2.b(13),
                FontWeight.Bold,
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
                200064,
                0,
                131026,
            )
        } else {
            (composer as s0.p_2).P()
        }
    }
}
