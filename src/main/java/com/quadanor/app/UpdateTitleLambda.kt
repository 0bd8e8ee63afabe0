/*
 * Stateless content object for the update_available_title string, taking no scope. The untyped
 * invoke unboxes composer and changed, calls the typed invoke and always returns z_2.a.
 */
package com.quadanor.app

import E4.e_2
import W2.O6
import p0.Z1_2
import q4.a
import q4.z_2
import s0.*
import s0.m_2
import s0.p_2

internal object UpdateTitleLambda : e_2 {

    /**
     * Unchecked casts: a wrong composer type or a non-Number changed value throws
     * ClassCastException.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as m_2, (changed as Number).toInt())
        return z_2.a
    }

    /**
     * changed = 2 masks to 2, so skipping is possible; changed = 3 masks to 3 and always renders.
     */
    fun invoke(composer: m_2, changed: Int) {
        // Skip the content when nothing changed and the composer allows skipping
        if ((changed and 3) != 2 || !(composer as p_2).B()) {
            // Reached unless changed masks to 2 and B() is true; changed = 7 masks to 3, so this
            // branch runs without calling B().
            Z1_2.b(O6.b(composer, AppResources.string.update_available_title), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
            return
        }
        (composer as p_2).P()
    }
}
