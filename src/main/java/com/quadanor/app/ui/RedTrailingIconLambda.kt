package com.quadanor.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import material.IconKt
import runtime.Composer
import runtime.ComposerImpl

internal object RedTrailingIconLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		if ((changed and 3) == 2) {
			val composerImpl = composer as ComposerImpl
			if (composerImpl.skipping) {
				composerImpl.skipToGroupEnd()
				return
			}
		}
		IconKt.Icon(Icons.Filled.Share, null, null, AppColors.Red, composer, 3120, 4)
	}
}
