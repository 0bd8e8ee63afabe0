/*
 * Draws a circular refresh arrow tinted AppColors.Muted with no content description. Its 24 by 24
 * vector is built only when RefreshIconHolder.cached is null and is then stored there, so later
 * calls skip the path work.
 */
package com.quadanor.app.ui

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import icons.RefreshIconHolder
import material.IconKt
import androidx.compose.runtime.Composer

internal object RefreshIconLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		if ((changed and 3) == 2) {
			if (composer.skipping) {
				composer.skipToGroupEnd()
				return
			}
		}
		// The vector is built once and cached.
		var icon = RefreshIconHolder.cached
		if (icon == null) {
			val builder = ImageVector.Builder("Filled.Refresh", 24.0.dp, 24.0.dp, 24.0f, 24.0f, autoMirror = false)
			val fill = SolidColor(Color.Black)
			// Starting at (17.65, 6.35), the outline forms a ring around (12, 12) with an outer
			// radius of 8 and an inner radius of 6. The ring is left open on the right side.
			val path = PathBuilder().moveTo(17.65f, 6.35f)
			path.curveTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f)
			path.curveToRelative(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f)
			path.reflectiveCurveToRelative(3.57f, 8.0f, 7.99f, 8.0f)
			path.curveToRelative(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f)
			path.horizontalLineToRelative(-2.08f)
			path.curveToRelative(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f)
			path.curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
			path.reflectiveCurveToRelative(2.69f, -6.0f, 6.0f, -6.0f)
			path.curveToRelative(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
			// The arrowhead is the triangle (13, 11), (20, 11), (20, 4). The final relative line
			// of -2.35 on each axis returns to the start point (17.65, 6.35).
			path.lineTo(13.0f, 11.0f)
			path.horizontalLineToRelative(7.0f)
			path.verticalLineTo(4.0f)
			path.lineToRelative(-2.35f, 2.35f)
			path.close()
			builder.addPath(path.nodes, fill = fill)
			icon = builder.build()
			RefreshIconHolder.cached = icon
		}
		IconKt.Icon(icon, null, null, AppColors.Muted, composer, 3120, 4)
	}
}
