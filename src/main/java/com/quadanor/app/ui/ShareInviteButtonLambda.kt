/*
 * Emits the invite share button's row content through one shared object with no captured state:
 * the filled Share icon, then a call given c_2.o(8), then the invite_share string in bold. invoke
 * skips all three only when the changed bits report no change and the composer agrees; the cast to
 * s0.p_2 happens only after the bit test passes, since && stops early.
 */
package com.quadanor.app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import W2.O6


import androidx.compose.foundation.layout.c_2

import com.quadanor.app.AppResources

import p0.Z1_2

import p0.a0_2

import s0.*
import s0.m_2

internal object ShareInviteButtonLambda : (b0.U_2, m_2, Int) -> Unit {
    /**
     * With changed = 16, 16 and 0x11 (17) = 16, so the group may be skipped; with changed = 1 the
     * result is 1, and the content is emitted.
     */
    override operator fun invoke(scope: b0.U_2, composer: m_2, changed: Int) {
        // Nothing changed and the composer may skip: leave the group as it is
        if ((changed and 0x11) == 16 && (composer as s0.p_2).B()) {
            composer.P()
            return
        }
        // Unlike the copy entries, no colour is passed here (0L), and the integer arguments differ
        // too. Keep them together if the colour changes.
        a0_2.a(Icons.Filled.Share, null,
            c_2.k(Modifier, 18), 0L, composer, 432, 8)
        b0.c_2.b(c_2.o(8), composer)
        // FontWeight.Bold is the one styling argument set; the rest stay zero or null.
        Z1_2.b(O6.b(composer, AppResources.string.invite_share), null, 0L, 0L,
            FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
            196608, 0, 131038)
    }
}
