/*
 * Draws a vertical three-dot icon tinted AppColors.Muted, labelled with the devices_more_actions
 * string and given the modifier from c_2.k(Modifier, 20). The vector path is assembled only while
 * MoreVertIconHolder.cached is null and is then kept there. Every later call goes straight to the
 * Icon call.
 */
package com.quadanor.app.ui

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.foundation.layout.c_2
import androidx.compose.ui.Modifier
import com.quadanor.app.AppResources
import common.StringResources
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import icons.MoreVertIconHolder
import material.IconKt
import androidx.compose.runtime.Composer

internal object MoreVertIconLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		// Skip when the inputs are unchanged.
		if ((changed and 3) == 2) {
			if (composer.skipping) {
				composer.skipToGroupEnd()
				return
			}
		}
		// The vector is built once and cached.
		var icon = MoreVertIconHolder.cached
		if (icon == null) {
			val builder = ImageVector.Builder("Filled.MoreVert", 24.0.dp, 24.0.dp, 24.0f, 24.0f, autoMirror = false)
			val fill = SolidColor(Color.Black)
			// The first dot starts at its bottom (12, 8) and passes through (14, 6), (12, 4) and
			// (10, 6). That makes a circle of radius 2 centred on (12, 6).
			val path = PathBuilder().moveTo(12.0f, 8.0f)
			path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
			path.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
			path.reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f)
			path.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f)
			path.close()
			// The next two dots repeat that shape starting from (12, 10) and (12, 16), which gives
			// centres (12, 12) and (12, 18).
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
			builder.addPath(path.nodes, fill = fill)
			icon = builder.build()
			MoreVertIconHolder.cached = icon
		}
		// The description and tint are read on every call, outside the cache branch, so they are
		// never stored in MoreVertIconHolder.
		val contentDescription = StringResources.stringResource(composer, AppResources.string.devices_more_actions)
		val tint = AppColors.Muted
		IconKt.Icon(icon, contentDescription, c_2.k(Modifier, 20), tint, composer, 3456, 0)
	}
}
