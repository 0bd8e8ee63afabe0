/*
 * Draws the stock Filled.QrCodeScanner icon in the app's red, with the qr_scan_button string as
 * its content description, and skips the draw when the changed flags and the composer both allow
 * it.
 */
package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import resources.stringResource
import com.quadanor.app.AppResources
import androidx.compose.runtime.Composer
import material.Icon

/**
 * Single shared instance showing qrScanIcon tinted with AppColors.red_0d7_KjU.
 */
internal object QrScanIconLambda: (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this content.
        if ((changed and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        val icon = Icons.Filled.QrCodeScanner
        // The qr_scan_button string is the icon's content description, not visible text.
        val contentDescription = stringResource(composer, AppResources.string.qr_scan_button)
        val modifier = null
        val tint = AppColors.red_0d7_KjU
        // The icon call gets null for its modifier. The red goes in as the tint, the same red
        // QrScanButtonSingleton uses for its hand-built icon.
        Icon(icon, contentDescription, modifier, tint, composer, 3072, 4)
    }
}
