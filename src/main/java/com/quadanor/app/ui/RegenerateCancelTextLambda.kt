/*
 * Supplies the common cancel label as row content in the default style, skipping the draw when the
 * changed flags and the composer allow it.
 */
package com.quadanor.app.ui

import resources.stringResource
import com.quadanor.app.AppResources
import androidx.compose.foundation.layout.RowScope
import material.Text
import androidx.compose.runtime.Composer

/**
 * Single shared row content for the common_cancel label, the same call as the other cancel labels
 * here.
 */
internal object RegenerateCancelTextLambda: (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 0x11) == 16) {
            // Skipping needs both the flag test and the composer's skipping.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Example: changed 0x10 passes the mask test, but if composer.skipping is false, this line
        // still runs and draws the label.
        Text(stringResource(composer, AppResources.string.common_cancel), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
    }
}
