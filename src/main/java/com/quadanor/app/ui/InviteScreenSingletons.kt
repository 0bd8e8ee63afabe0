package com.quadanor.app.ui

import A0.d_2
import E4.e_2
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

/**
 * Each lambda below is built once, when this object is first used, and then shared. None captures
 * state, so every value it shows is fixed here.
 */
object `ComposableSingletons$InviteScreenKt` {
    internal val lambda_1: f_2 =
        d_2(false, 1027225585, object : f_2 {
            override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
                // A null or mistyped argument makes these casts throw. The count arrives boxed, so
                // any Number is accepted and truncated by toInt.
                invoke(p1 as U_2, p2 as m_2, (p3 as Number).toInt())
                return z_2.a
            }

            // scope is never read. It is kept only so this matches the three-argument f_2
            // signature.
            fun invoke(scope: U_2, composer: m_2, changed: Int) {
                // Nothing changed: let the composer skip this group.
                if ((changed and 0x11) == 16) {
                    // The skip path needs the composer to be a p_2. Any other implementation makes
                    // this cast throw.
                    val impl = composer as p_2
                    // When impl.B() returns false, the body below runs even though no input
                    // changed.
                    if (impl.B()) {
                        impl.P()
                        return
                    }
                }
                Z1_2.b(O6.b(composer, AppResources.string.invite_share_label), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
            }
        })

    internal val lambda_2: f_2 =
        d_2(false, 228357324, object : f_2 {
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
                Z1_2.b(O6.b(composer, AppResources.string.invite_copy_content_desc), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
            }
        })

    internal val lambda_3: f_2 =
        d_2(false, 1685730315, object : f_2 {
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
                Z1_2.b(O6.b(composer, AppResources.string.invite_apply_claim_code_help), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
            }
        })

    internal val lambda_4: e_2 =
        d_2(false, 1401683231, object : e_2 {
            override fun invoke(p1: Any?, p2: Any?): Any? {
                // Two-argument lambdas have no scope, and they test mask 3 rather than 0x11.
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
                Z1_2.b(O6.b(composer, AppResources.string.invite_apply_label), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
            }
        })

    internal val lambda_5: e_2 =
        d_2(false, -1941452226, object : e_2 {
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
                // This text is a literal, not an AppResources string, so it reads the same
                // whatever resources are loaded. It is also the only label in this object with a
                // color set.
                Z1_2.b("R-XXXXXX", null, AppColors.Subtle, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066)
            }
        })
}
