package com.quadanor.app.ui

import androidx.compose.foundation.layout.c_2
import androidx.compose.ui.Modifier
import com.google.crypto.tink.shaded.protobuf.W_2
import com.quadanor.app.AppResources
import common.StringResources
import graphics.Color
import graphics.SolidColor
import icons.MoreVertIconHolder
import material.IconKt
import runtime.Composer
import runtime.ComposerImpl
import vector.ImageVectorBuilder
import vector.VectorDefaults

internal object MoreVertIconLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		// Skip when the inputs are unchanged.
		if ((changed and 3) == 2) {
			val composerImpl = composer as ComposerImpl
			if (composerImpl.skipping) {
				composerImpl.skipToGroupEnd()
				return
			}
		}
		// The vector is built once and cached.
		var icon = MoreVertIconHolder.cached
		if (icon == null) {
			val builder = ImageVectorBuilder("Filled.MoreVert", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
			val defaultFillType = VectorDefaults.fillType
			val fill = SolidColor(Color.black)
			val path = W_2.f(12.0f, 8.0f)
			path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
			path.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
			path.reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f)
			path.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f)
			path.close()
			path.moveTo(12.0f, 10.0f)
			path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
			path.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f)
			path.reflectiveCurveToRelative(2.0f, -0.9f, 2.0f, -2.0f)
			path.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
			path.close()
			path.moveTo(12.0f, 16.0f)
			path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
			path.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f)
			path.reflectiveCurveToRelative(2.0f, -0.9f, 2.0f, -2.0f)
			path.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
			path.close()
			ImageVectorBuilder.addPath(builder, path.nodes, fill)
			icon = builder.build()
			MoreVertIconHolder.cached = icon
		}
		val contentDescription = StringResources.stringResource(composer, AppResources.string.devices_more_actions)
		val tint = AppColors.Muted
		IconKt.Icon(icon, contentDescription, c_2.k(Modifier, 20), tint, composer, 3456, 0)
	}
}
