package com.quadanor.app.ui

import W2.O6
import X2.p4_2
import com.quadanor.app.AppResources
import p0.Z1_2
import s0.*
import s0.m_2

/**
 * Text-button content that marks all notifications as read. Skips when the composer reports
 * no changed input.
 */
internal object MarkAllReadButtonSingleton {
    /**
     * With changed = 48, 48 and 0x11 is 16, so P() runs if B() is true. With changed = 49, the
     * result is 17 and the body runs.
     */
    @JvmField
    val markAllReadButton: (b0.U_2, m_2, Int) -> Unit = { row, composer, changed ->
        if (changed and 0x11 != 16 || !(composer as s0.p_2).B()) {
            Z1_2.b(
                O6.b(composer, AppResources.string.notifications_mark_all_read),
                null,
                AppColors.red_0d7_KjU,
                p4_2.b(13),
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
                3072,
                0,
                131058,
            )
        } else {
            (composer as s0.p_2).P()
        }
    }
}
