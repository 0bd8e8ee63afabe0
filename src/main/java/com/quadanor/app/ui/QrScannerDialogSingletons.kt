/*
 * Holds two d_2-wrapped three-argument f_2 objects in a singleton. Each untyped invoke casts its
 * arguments, forwards them to a typed invoke and returns z_2.a. The typed invoke may return early
 * through P(); otherwise it makes one Z1_2.b call with a string from AppResources.
 */
package com.quadanor.app.ui

import A0.d_2
import E4.f_2
import L0.u_2
import W2.O6
import b0.U_2
import com.quadanor.app.AppResources
import p0.Z1_2
import q4.a
import q4.z_2
import s0.*
import s0.m_2
import s0.p_2

object QrScannerDialogSingletons {
    internal val lambda_1: f_2 =
        d_2(false, 1639870290, object : f_2 {
            override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
                invoke(p1 as U_2, p2 as m_2, (p3 as Number).toInt())
                return z_2.a
            }

            fun invoke(scope: U_2, composer: m_2, changed: Int) {
                // Nothing changed: let the composer skip this group.
                if ((changed and 0x11) == 16) {
                    // Reached only when changed and 0x11 equals 16; for example, changed = 16
                    // lands here and 17 does not. The cast throws ClassCastException if composer
                    // is not a p_2.
                    val impl = composer as p_2
                    if (impl.B()) {
                        impl.P()
                        return
                    }
                }
                Z1_2.b(O6.b(composer, AppResources.string.qr_permission_settings), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
            }
        })

    internal val lambda_2: f_2 =
        d_2(false, 1738211242, object : f_2 {
            override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
                invoke(p1 as U_2, p2 as m_2, (p3 as Number).toInt())
                return z_2.a
            }

            fun invoke(scope: U_2, composer: m_2, changed: Int) {
                // Nothing changed: let the composer skip this group.
                if ((changed and 0x11) == 16) {
                    val impl = composer as p_2
                    if (impl.B()) {
                        impl.P()
                        return
                    }
                }
                // Differs from lambda_1 in its resource and in passing u_2.c as the third argument
                // instead of 0L. With that, the trailing ints are 384 and 131066 rather than 0 and
                // 131070.
                Z1_2.b(O6.b(composer, AppResources.string.common_cancel), null, u_2.c, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066)
            }
        })
}
