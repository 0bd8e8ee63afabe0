/*
 * Renders the localized devices_show_qr string as plain Text. It redraws unless the low two bits
 * of changed equal 2 and the composer is skipping.
 */
package com.quadanor.app.ui

import com.quadanor.app.AppResources
import common.StringResources
import material.TextKt
import androidx.compose.runtime.Composer

internal object ShowQrTextLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		if ((changed and 3) == 2) {
			if (composer.skipping) {
				composer.skipToGroupEnd()
				return
			}
		}
		TextKt.Text(StringResources.stringResource(composer, AppResources.string.devices_show_qr), null, 0L, 0L, null,
				null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
	}
}
