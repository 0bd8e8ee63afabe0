package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import W2.O6
import com.quadanor.app.AppResources
import s0.*
import s0.m_2

/**
 * Close icon tinted with the muted color. Skips when the composer reports no changed input.
 */
internal object NotificationsCloseIconSingleton {
    /**
     * Unlike the close icon in CloseIconSingleton, this one passes muted as its fourth
     * argument, and its last argument is 4 rather than 12.
     */
    @JvmField
    val closeIcon: (m_2, Int) -> Unit = { composer, changed ->
        if (changed and 3 != 2 || !(composer as s0.p_2).B()) {
            p0.a0_2.a(
                Icons.Filled.Close,
                O6.b(composer, AppResources.string.common_close),
                null,
                AppColors.muted_0d7_KjU,
                composer,
                0,
                4,
            )
        } else {
            (composer as s0.p_2).P()
        }
    }
}
