/*
 * Holds one shared three-argument composable value whose leading row argument gives it the shape
 * of a content slot. It passes O6.b on common_done to Z1_2.b, or calls P() when the changed check
 * allows.
 */
package com.quadanor.app.ui

import W2.O6
import com.quadanor.app.AppResources
import p0.Z1_2
import s0.*
import s0.m_2

/**
 * "Done" text-button content. Skips when the composer reports no changed input.
 */
internal object DoneButtonSingleton {
    /**
     * This is identical to doneButton in FaqDoneButtonSingleton, but the two are separate
     * objects. Text or argument edits made here are not picked up there.
     */
    @JvmField
    val doneButton: (b0.U_2, m_2, Int) -> Unit = { row, composer, changed ->
        if (changed and 0x11 != 16 || !(composer as s0.p_2).B()) {
            // Example: changed 16 masks to 16, so it skips when B() is true; changed 1 masks to 1,
            // so the call runs.
            Z1_2.b(
                O6.b(composer, AppResources.string.common_done),
                null,
                0L,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                0,
                0,
                131070,
            )
        } else {
            (composer as s0.p_2).P()
        }
    }
}
