/*
 * An object implementing the three-argument f_2, so a single stored instance can serve as the
 * cancel button's text. The untyped invoke casts its arguments and forwards them to the typed one,
 * which draws common_cancel through Z1_2.b.
 */
package com.quadanor.app.ui

import E4.f_2
import W2.O6
import b0.U_2
import com.quadanor.app.AppResources
import p0.Z1_2
import q4.a
import q4.z_2
import s0.*
import s0.m_2
import s0.p_2

internal object ChangePasswordCancelTextLambda : f_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // p3 is read through Number, so any numeric box is accepted. A wrong type in p1 or p2
        // throws ClassCastException here.
        invoke(p1 as U_2, p2 as m_2, (p3 as Number).toInt())
        return z_2.a
    }

    /**
     * The scope parameter is unused. It is required only by the three-argument f_2 shape.
     */
    fun invoke(TextButton: U_2, composer: m_2, changed: Int) {
        // Nothing changed: let the composer skip this group.
        if ((changed and 17) == 16) {
            // Reached, for example, with changed = 16 (16 and 17 = 16) or changed = 48 (48 and 17
            // = 16). changed = 17 or 0 skip this block and draw at once.
            val impl = composer as p_2
            if (impl.B()) {
                impl.P()
                return
            }
        }
        // Identical to LanguageCancelTextLambda. Both render common_cancel with all defaults.
        Z1_2.b(O6.b(composer, AppResources.string.common_cancel), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
    }
}
