/*
 * Draws the devices regeneration body text in the default style, for a slot without a receiver
 * scope, and skips when the changed flags and the composer both allow it.
 */
package com.quadanor.app.ui

import resources.stringResource
import com.quadanor.app.AppResources
import material.Text
import androidx.compose.runtime.Composer

/**
 * Single shared instance with no receiver scope, drawing the devices_regenerate_body text.
 */
internal object RegenerateBodyLambda: (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 3) == 2) {
            // Example: changed 2 masks to 2 and may skip; changed 1 masks to 1, so the body text
            // is always drawn.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // This uses the same argument layout as the title and rename labels: only the string and
        // the composer are given, followed by 0, 0, 131070.
        Text(
            stringResource(composer, AppResources.string.devices_regenerate_body),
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
    }
}
