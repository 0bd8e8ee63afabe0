/*
 * Draws the material Share icon in AppColors.Red with no content description. It matches
 * RedLeadingIconLambda apart from the icon it shows.
 */
package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import material.IconKt
import androidx.compose.runtime.Composer

internal object RedTrailingIconLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		if ((changed and 3) == 2) {
			if (composer.skipping) {
				composer.skipToGroupEnd()
				return
			}
		}
		IconKt.Icon(Icons.Filled.Share, null, null, AppColors.Red, composer, 3120, 4)
	}
}
