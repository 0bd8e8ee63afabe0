/*
 * Supplies the devices regeneration confirm label in the app's red as row content, skipping the
 * draw when the changed flags and the composer allow it.
 */
package com.quadanor.app.ui

import resources.stringResource
import com.quadanor.app.AppResources
import androidx.compose.foundation.layout.RowScope
import material.Text
import androidx.compose.runtime.Composer

/**
 * Single shared row content for the devices_regenerate_confirm label, tinted with
 * AppColors.red_0d7_KjU.
 */
internal object RegenerateConfirmTextLambda: (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 0x11) == 16) {
            // Example: changed 16 may skip; 0 or 17 fail the mask test and redraw.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Passing the red as the third argument goes with 384 and 131066 at the end, where the
        // plain cancel labels use 0 and 131070. Keep the color and these values in step.
        Text(stringResource(composer, AppResources.string.devices_regenerate_confirm), null, AppColors.red_0d7_KjU, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066)
    }
}
