/*
 * Emits the devices_revoke label as one colored Text inside a row, through a single shared object
 * with no captured state, so every row that needs this content reuses the same instance. invoke
 * either jumps to the end of its group, when the changed bits report no change and the composer is
 * skipping, or resolves the string through the composer and emits the text with its fixed color.
 */
package com.quadanor.app.ui

import resources.stringResource
import com.quadanor.app.AppResources
import androidx.compose.foundation.layout.RowScope
import material.Text
import androidx.compose.runtime.Composer
import graphics.colorFromArgb

/**
 * Single shared row content for the devices_revoke label, colored by colorFromArgb with a fixed
 * ARGB long rather than an AppColors entry.
 */
internal object RevokeSharedConfirmTextLambda: (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // A colored text: trailing values 384 and 131066, against 0 and 131070 for the uncolored
        // ones here.
        Text(
            stringResource(composer, AppResources.string.devices_revoke),
            null,
            colorFromArgb(4292617766L),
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
