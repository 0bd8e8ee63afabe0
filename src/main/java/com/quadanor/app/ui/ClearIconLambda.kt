/*
 * Draws a filled cross icon with no content description, tinted through Colors.fromArgb. Its 24 by
 * 24 vector is built on first use and stored in ClearIconHolder for reuse.
 */
package com.quadanor.app.ui

import common.ClearIconHolder
import androidx.compose.ui.graphics.Color
import graphics.Colors
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import material.IconKt
import androidx.compose.runtime.Composer

internal object ClearIconLambda : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		// With changed 2 the check passes, and a skipping composer jumps past the group. Changed
		// 0, 1 or 3 always redraws.
		if ((changed and 3) == 2) {
			if (composer.skipping) {
				composer.skipToGroupEnd()
				return
			}
		}
		// The vector is built once and cached.
		var icon = ClearIconHolder.cached
		if (icon == null) {
			val builder = ImageVector.Builder("Filled.Clear", 24.0.dp, 24.0.dp, 24.0f, 24.0f, autoMirror = false)
			val fill = SolidColor(Color.Black)
			val path = PathBuilder()
			// Twelve points trace both bars of the X as one closed outline spanning 5 to 19 on
			// each axis. The inner corners sit at 10.59 and 13.41 around the centre (12, 12).
			path.moveTo(19.0f, 6.41f)
			path.lineTo(17.59f, 5.0f)
			path.lineTo(12.0f, 10.59f)
			path.lineTo(6.41f, 5.0f)
			path.lineTo(5.0f, 6.41f)
			path.lineTo(10.59f, 12.0f)
			path.lineTo(5.0f, 17.59f)
			path.lineTo(6.41f, 19.0f)
			path.lineTo(12.0f, 13.41f)
			path.lineTo(17.59f, 19.0f)
			path.lineTo(19.0f, 17.59f)
			path.lineTo(13.41f, 12.0f)
			path.close()
			builder.addPath(path.nodes, fill = fill)
			icon = builder.build()
			ClearIconHolder.cached = icon
		}
		IconKt.Icon(icon, null, null, Colors.fromArgb(4292617766L), composer, 3120, 4)
	}
}
