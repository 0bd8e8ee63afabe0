/*
 * Draws the redeem code label as plain text, for a slot that takes content without a receiver
 * scope, and skips when the changed flags and the composer allow it.
 */
package com.quadanor.app.ui

import resources.stringResource
import com.quadanor.app.AppResources
import material.Text
import androidx.compose.runtime.Composer

/**
 * Single shared instance with no receiver scope, drawing the redeem_label_code text.
 */
internal object RedeemCodeLabelLambda: (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 3) == 2) {
            // Example: changed 2 gives 2 and may skip; changed 0 gives 0, so the label is drawn.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Color is left at 0L here, unlike RedeemPlaceholderLambda, which passes the muted color
        // and ends with 384 and 131066.
        Text(
            stringResource(composer, AppResources.string.redeem_label_code),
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
