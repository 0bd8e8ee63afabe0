/*
 * Holds one shared (m_2, Int) composable value that passes O6.b on faq_title to Z1_2.b, the same
 * call shape as the done and confirm-password labels. When the changed check allows, it calls P()
 * instead.
 */
package com.quadanor.app.ui

import W2.O6
import com.quadanor.app.AppResources
import p0.Z1_2
import s0.*
import s0.m_2

/**
 * Title of the FAQ screen. Skips when the composer reports no changed input.
 */
internal object FaqTitleSingleton {
    /**
     * The text is faq_title, and every other argument is zero, false or null. P() replaces the
     * body only when changed and 3 is 2 and B() returns true.
     */
    @JvmField
    val faqTitle: (m_2, Int) -> Unit = { composer, changed ->
        if (changed and 3 != 2 || !(composer as s0.p_2).B()) {
            // Example: changed 6 masks to 2, so it skips if B() is true; changed 4 masks to 0, so
            // the title is built.
            Z1_2.b(
                O6.b(composer, AppResources.string.faq_title),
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
