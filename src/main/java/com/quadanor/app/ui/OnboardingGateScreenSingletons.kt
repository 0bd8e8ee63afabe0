package com.quadanor.app.ui

import androidx.compose.ui.text.font.FontWeight
import A0.d_2
import E4.f_2
import L0.u_2
import W2.O6
import X2.p4_2
import b0.U_2
import com.quadanor.app.AppResources
import p0.Z1_2
import q4.a
import q4.z_2
import s0.*
import s0.m_2
import s0.p_2

/**
 * Lambdas here are created once and shared, so each label and style is fixed for the life of the
 * object.
 */
object `ComposableSingletons$OnboardingGateScreenKt` {
    internal val lambda_1: f_2 =
        d_2(false, 1902050779, object : f_2 {
            override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
                invoke(p1 as U_2, p2 as m_2, (p3 as Number).toInt())
                return z_2.a
            }

            fun invoke(scope: U_2, composer: m_2, changed: Int) {
                // Nothing changed: let the composer skip this group.
                if ((changed and 0x11) == 16) {
                    // Skipping needs a p_2 composer. Any other composer type throws at this cast.
                    val impl = composer as p_2
                    if (impl.B()) {
                        impl.P()
                        return
                    }
                }
                // The first two labels pass the same u_2.c and FontWeight.Bold pair. Change both together or
                // the two labels will differ.
                Z1_2.b(O6.b(composer, AppResources.string.onboarding_continue), null, u_2.c, 0L, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034)
            }
        })

    internal val lambda_2: f_2 =
        d_2(false, 256516277, object : f_2 {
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
                Z1_2.b(O6.b(composer, AppResources.string.onboarding_ive_verified), null, u_2.c, 0L, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034)
            }
        })

    internal val lambda_3: f_2 =
        d_2(false, -900586896, object : f_2 {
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
                // The sign-out label uses AppColors.muted and p4_2.b(13) instead of the u_2.c and
                // FontWeight.Bold pair above.
                Z1_2.b(O6.b(composer, AppResources.string.onboarding_signout), null, AppColors.Muted, p4_2.b(13), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058)
            }
        })
}
