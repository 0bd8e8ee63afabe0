package com.quadanor.app.ui

import W2.O6
import com.quadanor.app.AppResources
import p0.Z1_2
import s0.*
import s0.m_2

/**
 * Label of the new-password field. Skips when the composer reports no changed input.
 */
internal object NewPasswordLabelSingleton {
    /**
     * The body runs unless changed and 3 equals 2 and B() returns true, and then P() runs instead.
     * For example, changed = 6 gives 2, while changed = 1 gives 1.
     */
    @JvmField
    val newPasswordLabel: (m_2, Int) -> Unit = { composer, changed ->
        if (changed and 3 != 2 || !(composer as s0.p_2).B()) {
            Z1_2.b(
                O6.b(composer, AppResources.string.change_password_new_label),
                null,
                0L,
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
                131070,
            )
        } else {
            (composer as s0.p_2).P()
        }
    }
}
