package com.quadanor.app.ui

import com.quadanor.app.AppResources
import common.CloseIconHolder
import common.StringResources
import material.IconKt
import runtime.Composer
import runtime.ComposerImpl

internal object CloseIconLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		if ((changed and 3) == 2) {
			val composerImpl = composer as ComposerImpl
			if (composerImpl.skipping) {
				composerImpl.skipToGroupEnd()
				return
			}
		}
		IconKt.Icon(CloseIconHolder.getIcon(), StringResources.stringResource(composer, AppResources.string.common_close),
				null, AppColors.Muted, composer, 3072, 4)
	}
}
