package com.quadanor.app.ui

import com.google.crypto.tink.shaded.protobuf.W_2
import graphics.Color
import graphics.SolidColor
import icons.RefreshIconHolder
import material.IconKt
import runtime.Composer
import runtime.ComposerImpl
import vector.ImageVectorBuilder
import vector.VectorDefaults

internal object RefreshIconLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		if ((changed and 3) == 2) {
			val composerImpl = composer as ComposerImpl
			if (composerImpl.skipping) {
				composerImpl.skipToGroupEnd()
				return
			}
		}
		// The vector is built once and cached.
		var icon = RefreshIconHolder.cached
		if (icon == null) {
			val builder = ImageVectorBuilder("Filled.Refresh", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
			val defaultFillType = VectorDefaults.fillType
			val fill = SolidColor(Color.black)
			val path = W_2.f(17.65f, 6.35f)
			path.curveTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f)
			path.curveToRelative(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f)
			path.reflectiveCurveToRelative(3.57f, 8.0f, 7.99f, 8.0f)
			path.curveToRelative(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f)
			path.horizontalLineToRelative(-2.08f)
			path.curveToRelative(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f)
			path.curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
			path.reflectiveCurveToRelative(2.69f, -6.0f, 6.0f, -6.0f)
			path.curveToRelative(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
			path.lineTo(13.0f, 11.0f)
			path.horizontalLineToRelative(7.0f)
			path.verticalLineTo(4.0f)
			path.lineToRelative(-2.35f, 2.35f)
			path.close()
			ImageVectorBuilder.addPath(builder, path.nodes, fill)
			icon = builder.build()
			RefreshIconHolder.cached = icon
		}
		IconKt.Icon(icon, null, null, AppColors.Muted, composer, 3120, 4)
	}
}
