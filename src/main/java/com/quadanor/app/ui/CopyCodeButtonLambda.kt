/*
 * Supplies the copy-code button's content as one shared object. It passes a ContentCopy icon to
 * a0_2.a with c_2.k(Modifier, 16), calls b0.c_2.b on c_2.o(6), then passes the invite_copy_code
 * text to Z1_2.b at p4_2.b(13), with the icon and the text both in AppColors.Red.
 */
package com.quadanor.app.ui

import androidx.compose.ui.Modifier
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import W2.O6


import X2.p4_2

import androidx.compose.foundation.layout.c_2

import com.quadanor.app.AppResources

import p0.Z1_2

import p0.a0_2

import s0.*
import s0.m_2

/**
 * The (b0.U_2, m_2, Int) shape lets the object stand in a three-argument content slot;
 * composableSlot hands such objects on.
 */
internal object CopyCodeButtonLambda : (b0.U_2, m_2, Int) -> Unit {
    /**
     * 0x11 is 17. With changed = 16, 16 and 17 = 16, so skipping is possible; with changed = 17
     * the result is 17, and the icon and label are emitted.
     */
    override operator fun invoke(scope: b0.U_2, composer: m_2, changed: Int) {
        // Nothing changed and the composer may skip: leave the group as it is
        if ((changed and 0x11) == 16 && (composer as s0.p_2).B()) {
            // Example: changed 48 gives 48 and 17 = 16, so with B() true only P() runs.
            composer.P()
            return
        }
        a0_2.a(Icons.Filled.ContentCopy, null, c_2.k(Modifier, 16),
            AppColors.Red, composer, 3504, 0)
        b0.c_2.b(c_2.o(6), composer)
        // The label uses AppColors.red, the same as the icon above, so changing one colour without
        // the other splits the pair visually.
        Z1_2.b(O6.b(composer, AppResources.string.invite_copy_code), null,
            AppColors.Red, p4_2.b(13), null, null, 0L, null, 0L,
            0, false, 1, 0, null, composer, 3456, 3072, 122866)
    }
}
