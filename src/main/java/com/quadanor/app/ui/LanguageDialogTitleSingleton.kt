package com.quadanor.app.ui

import W2.O6
import com.quadanor.app.AppResources
import p0.Z1_2
import s0.*
import s0.m_2

/**
 * Title of the language dialog. Skips when the composer reports no changed input.
 */
internal object LanguageDialogTitleSingleton {
    /**
     * The body runs for any changed whose low two bits are not 2, such as 0, 1 or 3. With 2 it
     * still runs when B() returns false.
     */
    @JvmField
    val languageDialogTitle: (m_2, Int) -> Unit = { composer, changed ->
        if (changed and 3 != 2 || !(composer as s0.p_2).B()) {
            Z1_2.b(
                O6.b(composer, AppResources.string.language_dialog_title),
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
