/*
 * Holds one shared composable value that passes Icons.Filled.Close and the result of O6.b on
 * common_close to p0.a0_2.a. When the changed check allows, it calls P() on the composer instead.
 */
package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import W2.O6
import com.quadanor.app.AppResources
import s0.*
import s0.m_2

/**
 * Close icon. Skips when the composer reports no changed input.
 */
internal object CloseIconSingleton {
    /**
     * The second argument comes from common_close. The body runs unless changed and 3 equals 2
     * while B() returns true.
     */
    @JvmField
    val closeIcon: (m_2, Int) -> Unit = { composer, changed ->
        if (changed and 3 != 2 || !(composer as s0.p_2).B()) {
            // Example: changed 6 masks to 2, so with B() true only P() runs; changed 7 masks to 3,
            // so the icon call runs.
            p0.a0_2.a(
                Icons.Filled.Close,
                O6.b(composer, AppResources.string.common_close),
                null,
                0L,
                composer,
                0,
                12,
            )
        } else {
            (composer as s0.p_2).P()
        }
    }
}
