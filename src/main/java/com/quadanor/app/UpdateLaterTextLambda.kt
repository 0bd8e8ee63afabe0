/*
 * Stateless content object for the update_available_later string: the untyped invoke unboxes its
 * three arguments, calls the typed invoke and returns z_2.a. The typed invoke runs the skip test
 * before touching the string.
 */
package com.quadanor.app

import E4.f_2
import W2.O6
import b0.U_2
import p0.Z1_2
import q4.a
import q4.z_2
import s0.*
import s0.m_2
import s0.p_2

internal object UpdateLaterTextLambda : f_2 {

    /**
     * Unchecked casts: a wrong scope or composer type, or a non-Number changed value, throws
     * ClassCastException.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as U_2, composer as m_2, (changed as Number).toInt())
        return z_2.a
    }

    /**
     * Mask 17 tests bits 0 and 4: changed = 16 may skip; changed = 17 or 0 always renders.
     */
    fun invoke(scope: U_2, composer: m_2, changed: Int) {
        // Skip the content when nothing changed and the composer allows skipping
        if ((changed and 17) != 16 || !(composer as p_2).B()) {
            // When the mask gives anything but 16, || short-circuits and B() is skipped; for
            // example changed = 2 gives 2 and 17 = 0.
            Z1_2.b(O6.b(composer, AppResources.string.update_available_later), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
            return
        }
        (composer as p_2).P()
    }
}
