/*
 * Shows the material Close icon tinted AppColors.Muted. The localized common_close string is its
 * content description, so accessibility services have a label to announce.
 */
package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import com.quadanor.app.AppResources
import common.StringResources
import material.IconKt
import androidx.compose.runtime.Composer

internal object CloseIconLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		if ((changed and 3) == 2) {
			if (composer.skipping) {
				composer.skipToGroupEnd()
				return
			}
		}
		IconKt.Icon(Icons.Filled.Close, StringResources.stringResource(composer, AppResources.string.common_close),
				null, AppColors.Muted, composer, 3072, 4)
	}
}
