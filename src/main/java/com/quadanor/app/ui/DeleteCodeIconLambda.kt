package com.quadanor.app.ui

import graphics.Colors
import icons.DeleteIconHolder
import material.IconKt
import runtime.Composer
import runtime.ComposerImpl

internal object DeleteCodeIconLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		if ((changed and 3) == 2) {
			val composerImpl = composer as ComposerImpl
			if (composerImpl.skipping) {
				composerImpl.skipToGroupEnd()
				return
			}
		}
		IconKt.Icon(DeleteIconHolder.getIcon(), null, null, Colors.fromArgb(4292617766L), composer, 3120, 4)
	}
}
