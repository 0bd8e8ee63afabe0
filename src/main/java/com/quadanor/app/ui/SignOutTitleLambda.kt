/*
 * Emits the sign_out_title string the same way as the sign-out body object: an untyped invoke that
 * casts and forwards, and a typed one that either skips or emits.
 */
package com.quadanor.app.ui

import E4.e_2
import W2.O6
import com.quadanor.app.AppResources
import p0.Z1_2
import q4.a
import q4.z_2
import s0.*
import s0.m_2
import s0.p_2

/**
 * Two-argument form with no scope, so the skip check masks 3 instead of 17.
 */
internal object SignOutTitleLambda : e_2 {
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
        // Only the string is set. Every other argument keeps its default value.
        Z1_2.b(O6.b(composer, AppResources.string.sign_out_title), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
    }
}
