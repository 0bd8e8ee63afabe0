/*
 * Holds one d_2-wrapped e_2 in a singleton. Its untyped invoke casts to m_2 and Int, forwards to
 * the typed invoke and returns z_2.a. The typed invoke returns after P() when changed and 3 equals
 * 2 and B() is true. Otherwise it makes one Z1_2.b call with a string from AppResources.
 */
package com.quadanor.app.ui

import A0.d_2
import E4.e_2
import W2.O6
import com.quadanor.app.AppResources
import p0.Z1_2
import q4.a
import q4.z_2
import s0.*
import s0.m_2
import s0.p_2

object PromoSheetSingletons {
    internal val lambda_1: e_2 =
        d_2(false, -98922728, object : e_2 {
            override fun invoke(p1: Any?, p2: Any?): Any? {
                invoke(p1 as m_2, (p2 as Number).toInt())
                return z_2.a
            }

            fun invoke(composer: m_2, changed: Int) {
                // Nothing changed: let the composer skip this group.
                if ((changed and 3) == 2) {
                    val impl = composer as p_2
                    if (impl.B()) {
                        impl.P()
                        return
                    }
                }
                Z1_2.b(O6.b(composer, AppResources.string.login_label_promo_or_referral), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
            }
        })
}
