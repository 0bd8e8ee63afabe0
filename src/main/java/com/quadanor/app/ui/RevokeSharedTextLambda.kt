/*
 * Shows the devices_revoke_shared string as Text in the colour Colors.fromArgb gives for the
 * constant shared with DeleteCodeTextLambda. The two calls differ only in the string they load.
 */
package com.quadanor.app.ui

import com.quadanor.app.AppResources
import common.StringResources
import graphics.Colors
import material.TextKt
import androidx.compose.runtime.Composer

internal object RevokeSharedTextLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		if ((changed and 3) == 2) {
			if (composer.skipping) {
				composer.skipToGroupEnd()
				return
			}
		}
		TextKt.Text(StringResources.stringResource(composer, AppResources.string.devices_revoke_shared), null,
				Colors.fromArgb(4292617766L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 384, 0,
				131066)
	}
}
