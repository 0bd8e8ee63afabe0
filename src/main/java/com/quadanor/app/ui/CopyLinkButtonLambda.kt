/*
 * Supplies the copy-link button's content as one shared object. The icon goes through a0_2.a, then
 * b0.c_2.b is called on c_2.o(6), then the invite_copy_link text goes through Z1_2.b, with the
 * icon and the text in AppColors.Red. The calls run in that fixed order on each pass that is not
 * skipped.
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
 * Has the same three-argument shape as CopyCodeButtonLambda, so either object fits the same slot.
 */
internal object CopyLinkButtonLambda : (b0.U_2, m_2, Int) -> Unit {
    /**
     * 0x11 is 17. With changed = 16, 16 and 17 = 16, so skipping is possible; with changed = 0 the
     * result is 0, and the content is emitted again.
     */
    override operator fun invoke(scope: b0.U_2, composer: m_2, changed: Int) {
        // Nothing changed and the composer may skip: leave the group as it is
        if ((changed and 0x11) == 16 && (composer as s0.p_2).B()) {
            // Example: changed 19 gives 17, not 16, so the content is emitted even when B() is
            // true.
            composer.P()
            return
        }
        a0_2.a(Icons.Filled.ContentCopy, null, c_2.k(Modifier, 16),
            AppColors.Red, composer, 3504, 0)
        b0.c_2.b(c_2.o(6), composer)
        // This differs from the copy-code content only in the string resource. Colour, size and
        // the trailing integers match, so keep the two in step.
        Z1_2.b(O6.b(composer, AppResources.string.invite_copy_link), null,
            AppColors.Red, p4_2.b(13), null, null, 0L, null, 0L,
            0, false, 1, 0, null, composer, 3456, 3072, 122866)
    }
}
