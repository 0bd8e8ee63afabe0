/*
 * Draws the devices regeneration title as plain text, for a slot without a receiver scope, and
 * skips when the changed flags and the composer both allow it.
 */
package com.quadanor.app.ui

import resources.stringResource
import com.quadanor.app.AppResources
import material.Text
import androidx.compose.runtime.Composer

/**
 * Single shared instance with no receiver scope, drawing the devices_regenerate_title text.
 */
internal object RegenerateTitleLambda: (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 3) == 2) {
            // Example: changed 6 masks to 2 and reaches this check. Changed 5 masks to 1, skipping
            // is never considered, and the title is drawn.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // stringResource reads through composer, so the lookup runs on every pass that is not
        // skipped.
        Text(
            stringResource(composer, AppResources.string.devices_regenerate_title),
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
