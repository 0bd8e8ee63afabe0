/*
 * Draws the devices_share string as Text in AppColors.Red inside a row slot, and the receiver is
 * unused. ShareTextLambda shows the same string with 0L where AppColors.Red is passed here.
 */
package com.quadanor.app.ui

import com.quadanor.app.AppResources
import common.StringResources
import androidx.compose.foundation.layout.RowScope
import material.TextKt
import androidx.compose.runtime.Composer

internal object ShareTextButtonLambda : Function3<RowScope, Composer, Int, Unit> {
	override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
		if ((changed and 0x11) == 16) {
			if (composer.skipping) {
				composer.skipToGroupEnd()
				return
			}
		}
		TextKt.Text(StringResources.stringResource(composer, AppResources.string.devices_share), null, AppColors.Red,
				0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066)
	}
}
