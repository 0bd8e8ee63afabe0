/*
 * Holds one shared three-argument lambda, built once through d_2 with a fixed key, that emits the
 * setpw_signout string in the AppColors muted colour with p4_2.b(13).
 */
package com.quadanor.app.ui

import W2.O6

import com.quadanor.app.R

import X2.p4_2

import p0.Z1_2

import s0.*
import s0.m_2
import s0.p_2

import A0.d_2

import E4.f_2

import b0.U_2

internal object `ComposableSingletons$SetPasswordScreenKt` {
    internal val `lambda-1`: f_2 = d_2(
        false,
        -557794938,
        { scope: U_2, it: m_2, `$changed`: Int ->
            if ((`$changed` and 0x11) == 16 && (it as p_2).B()) {
                // Taken only when $changed masked with 0x11 equals 16 and B returns true;
                // otherwise the text below is emitted.
                it.P()
            } else {
                Z1_2.b(O6.b(it, R.string.setpw_signout), null, AppColors.INSTANCE.getMuted_0d7_KjU(),
                    p4_2.b(13), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    it, 3456, 0, 131058,
                )
            }
        },
    )
}
