/*
 * Holds two content lambdas built once through d_2, each reading one R.string value with O6.b and
 * passing it to Z1_2.b, with most other arguments left at 0, null or false.
 */
package com.quadanor.app.ui

import A0.d_2
import E4.f_2
import W2.O6
import b0.U_2
import com.quadanor.app.R
import p0.Z1_2
import s0.*
import s0.m_2

object ComposableSingletonsBiometricLockScreenKt {
    internal val lambda_1: f_2 = d_2(false, -545562379, { scope: U_2, composer: m_2, i: Int ->
        if ((i and 17) == 16 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            // The lookup sits inside the else branch, so it runs only when content is emitted.
            val text = O6.b(composer, R.string.biometric_unlock)
            Z1_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
        }
    })

    internal val lambda_2: f_2 = d_2(false, 1431840514, { scope: U_2, composer: m_2, i: Int ->
        if ((i and 17) == 16 && (composer as s0.p_2).B()) {
            composer.P()
        } else {
            val text = O6.b(composer, R.string.profile_sign_out)
            Z1_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
        }
    })
}
