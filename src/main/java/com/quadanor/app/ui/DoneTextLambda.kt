/*
 * Supplies the common_done label as one shared (RowScope, Composer, Int) object, which matches the
 * content slot of a Material 3 button. It calls composer.skipToGroupEnd when the changed check
 * allows.
 */
package com.quadanor.app.ui

import resources.stringResource
import com.quadanor.app.AppResources
import androidx.compose.foundation.layout.RowScope
import material.Text
import androidx.compose.runtime.Composer

/**
 * Single shared row content for the common_done label in the default text color.
 */
internal object DoneTextLambda: (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 0x11) == 16) {
            // Example: changed 48 masks to 16, so the label is skipped if composer.skipping is
            // true; changed 17 masks to 17, so the label is drawn.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Uncolored texts here pass 0 and 131070 as trailing values; colored ones pass 384 and
        // 131066.
        Text(stringResource(composer, AppResources.string.common_done), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
    }
}
