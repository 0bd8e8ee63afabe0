/*
 * Draws the redeem placeholder text in the muted app color, for a slot that takes content without
 * a receiver scope, and skips the draw when the changed flags and the composer allow it.
 */
package com.quadanor.app.ui

import resources.stringResource
import com.quadanor.app.AppResources
import material.Text
import androidx.compose.runtime.Composer

/**
 * Single shared instance drawing the redeem_placeholder text, tinted with AppColors.muted_0d7_KjU.
 */
internal object RedeemPlaceholderLambda: (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 3) == 2) {
            // Example: changed 6 masked with 3 gives 2, so the composer decides. Changed 4 gives
            // 0, and the placeholder is always drawn.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // With a color passed, the trailing values become 384 and 131066; they change together
        // with the color argument.
        Text(
            stringResource(composer, AppResources.string.redeem_placeholder),
            null,
            AppColors.muted_0d7_KjU,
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
            384,
            0,
            131066,
        )
    }
}
