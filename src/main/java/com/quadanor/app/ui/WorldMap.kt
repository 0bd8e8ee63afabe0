package com.quadanor.app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.platform.LocalContext
import com.quadanor.app.R
import s0.runComposable

/**
 * The world-map outline as a decorative backdrop. The coordinates live in a raw resource
 * (`world_map_path`), parsed once at runtime into a Compose [Path], then faintly filled and stroked.
 *
 * [highlight] tints the map (a soft fill, flat stroke) in that colour; null uses a neutral faint
 * accent. The colour animates on change so switching the selected location is a gentle transition.
 */
@Composable
fun WorldMap(highlight: Color? = null, modifier: Modifier = Modifier) {
    // The map is drawn from a parse made once here, so later changes to this resource are not
    // picked up.
    val context = LocalContext.current
    // Parse the vector path once; an unreadable resource yields an empty path.
    val worldPath: Path = remember {
        runCatching {
            val raw = context.resources.openRawResource(R.raw.world_map_path)
                .bufferedReader().use { it.readText() }
            PathParser().parsePathString(raw).toPath()
        }.getOrDefault(Path())
    }
    val fillColor = animateColorAsState(
        targetValue = if (highlight != null) highlight.copy(alpha = 0.16f) else Color(0xFFC41230).copy(alpha = 0.05f),
        animationSpec = tween(350), label = "mapFill")
    val strokeColor = animateColorAsState(
        targetValue = if (highlight != null) highlight.copy(alpha = 0.28f) else Color(0xFF64748B).copy(alpha = 0.16f),
        animationSpec = tween(350), label = "mapStroke")
    Canvas(modifier, onDraw = DevicesCallbackThunk(worldPath, fillColor, strokeColor, 3) as DrawScope.() -> Unit)
}

/** Compiled-form entry of [WorldMap]; [ComponentLambda] (kind 2) re-enters it. */
@Suppress("UNCHECKED_CAST")
@JvmName("worldMap")
fun worldMap(highlight: Color?, modifier: Modifier, changed: Int, defaults: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1652318405)
    runComposable(c) { WorldMap(highlight, modifier) }
    c.endRestartGroup()?.updateScope(ComponentLambda(highlight, modifier, changed or 1, defaults, 2) as (Composer, Int) -> Unit)
    return Unit
}

/**
 * [WorldMap]'s drawing ([DevicesCallbackThunk] kind 3): [worldPath] filled, then stroked, in the
 * current animated colours.
 */
fun drawMapCanvas(worldPath: Path, fill: State<Color>, stroke: State<Color>, scope: DrawScope): Any {
    val fillColor = fill.value
    val strokeColor = stroke.value
    scope.run {
        // Uniformly scale the 1000x500 viewBox to fit the canvas, centred. The stroke width is
        // given in viewBox units and scales along with the geometry.
        val s = minOf(size.width / 1000f, size.height / 500f)
        val tx = (size.width - 1000f * s) / 2f
        val ty = (size.height - 500f * s) / 2f
        // The translate comes before the scale, so tx and ty stay in canvas pixels and are not
        // multiplied by s.
        withTransform({
            translate(left = tx, top = ty)
            scale(scaleX = s, scaleY = s, pivot = Offset.Zero)
        }) {
            drawPath(worldPath, fillColor)
            // The fill is drawn first so the stroke lies on top. At s = 2 the 0.8 stroke becomes
            // 1.6 px.
            drawPath(worldPath, strokeColor, style = Stroke(width = 0.8f))
        }
    }
    return Unit
}
