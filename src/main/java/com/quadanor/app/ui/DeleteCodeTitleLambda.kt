/*
 * Supplies the delete-code dialog's title as one shared (Composer, Int) object. Apart from the
 * resource, devices_delete_code_title, it matches DeleteCodeBodyLambda line for line, so a change
 * to the skip check or the arguments belongs in both.
 */
package com.quadanor.app.ui

import resources.stringResource
import com.quadanor.app.AppResources
import material.Text
import androidx.compose.runtime.Composer

/**
 * Single shared instance with no receiver scope, drawing the devices_delete_code_title text in the
 * default color.
 */
internal object DeleteCodeTitleLambda: (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 3) == 2) {
            // Example: changed 2 masks to 2 and may skip; changed 3 masks to 3, so the text is
            // drawn again.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Example: changed 0 masks to 0, so the title is drawn whatever composer.skipping says.
        Text(
            stringResource(composer, AppResources.string.devices_delete_code_title),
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
