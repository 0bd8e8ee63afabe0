/*
 * Object form of a two-argument callable that draws a Close icon for dismissing a banner. The
 * untyped invoke casts and forwards to the typed one. The typed invoke builds the icon's pieces
 * and passes them to a0_2.a: the description from banner_dismiss_content_desc via O6.b, a tint
 * from u_2.b(0.7f, u_2.c) and a modifier from c_2.k(Modifier, 16). When skipping is allowed, it
 * calls P instead.
 */
package com.quadanor.app

import androidx.compose.ui.Modifier
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import E4.e_2
import L0.u_2
import R0.f_2
import W2.O6
import androidx.compose.foundation.layout.c_2
import p0.a0_2
import q4.a
import q4.z_2
import s0.*
import s0.m_2
import s0.p_2

internal object DismissBannerIconLambda : e_2 {

    /**
     * Unchecked casts: a wrong composer type or a non-Number changed value throws
     * ClassCastException.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as m_2, (changed as Number).toInt())
        return z_2.a
    }

    /**
     * Worked example: changed = 2 masks to 2, so skipping is possible; changed = 3 masks to 3 and
     * always renders.
     */
    fun invoke(composer: m_2, changed: Int) {
        // Skip the content when nothing changed and the composer allows skipping
        if ((changed and 3) != 2 || !(composer as p_2).B()) {
            val icon: f_2 = Icons.Filled.Close
            val contentDescription = O6.b(composer, AppResources.string.banner_dismiss_content_desc)
            val tint = u_2.b(0.7f, u_2.c)
            a0_2.a(icon, contentDescription, c_2.k(Modifier, 16), tint, composer, 3456, 0)
            // The early return keeps P off the path that draws the icon.
            return
        }
        (composer as p_2).P()
    }
}
