/*
 * Draws the localized common_close string as Text in a row slot. It redraws unless the 0x11 bits
 * of changed equal 16 and the composer is skipping.
 */
package com.quadanor.app.ui

import com.quadanor.app.AppResources
import common.StringResources
import androidx.compose.foundation.layout.RowScope
import material.TextKt
import androidx.compose.runtime.Composer

internal object CloseTextLambda : Function3<RowScope, Composer, Int, Unit> {
	override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
		if ((changed and 0x11) == 16) {
			if (composer.skipping) {
				composer.skipToGroupEnd()
				return
			}
		}
		TextKt.Text(StringResources.stringResource(composer, AppResources.string.common_close), null, 0L, 0L, null,
				null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
	}
}
