/*
 * Draws the material Delete icon with no content description. Its tint comes from Colors.fromArgb
 * with the same constant that DeleteCodeTextLambda and RevokeSharedTextLambda use for their text.
 */
package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import graphics.Colors
import material.IconKt
import androidx.compose.runtime.Composer

internal object DeleteCodeIconLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		if ((changed and 3) == 2) {
			if (composer.skipping) {
				composer.skipToGroupEnd()
				return
			}
		}
		IconKt.Icon(Icons.Filled.Delete, null, null, Colors.fromArgb(4292617766L), composer, 3120, 4)
	}
}
