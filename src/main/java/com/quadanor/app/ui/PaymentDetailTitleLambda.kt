package com.quadanor.app.ui

import resources.stringResource
import com.quadanor.app.AppResources
import material.Text
import androidx.compose.runtime.Composer

/**
 * Single shared instance with no receiver scope, drawing the payments_detail_title text.
 */
internal object PaymentDetailTitleLambda: (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 3) == 2) {
            // Skipping also needs the composer's skipping to be true; with the flag test alone the text is
            // still drawn.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        Text(
            stringResource(composer, AppResources.string.payments_detail_title),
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
