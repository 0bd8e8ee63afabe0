// Stand-in names (R8) for androidx.compose.ui.graphics.vector types that compiler-output icon builders name:
// aliases of the real ImageVector, PathBuilder and PathNode classes, and PathBuilder's members under R8's
// letters (assigned in the alphabetical order of the real names), each handing on to the real member.
package R0

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

typealias f_2 = ImageVector
typealias g_2 = PathBuilder
typealias o_2 = PathNode.MoveTo
typealias n_2 = PathNode.LineTo
typealias s_2 = PathNode.RelativeArcTo
typealias v_2 = PathNode.RelativeLineTo
typealias w_2 = PathNode.RelativeMoveTo

/** A new PathBuilder (the int is a leftover of R8's constructor shape). */
@Suppress("UNUSED_PARAMETER")
fun g_2(unused: Int): PathBuilder = PathBuilder()

/** PathBuilder.nodes. */
val PathBuilder.a: List<PathNode> get() = nodes

fun PathBuilder.d(): PathBuilder = close()

fun PathBuilder.e(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float): PathBuilder =
    curveTo(x1, y1, x2, y2, x3, y3)

fun PathBuilder.f(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float): PathBuilder =
    curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3)

fun PathBuilder.g(x: Float): PathBuilder = horizontalLineTo(x)

fun PathBuilder.h(dx: Float): PathBuilder = horizontalLineToRelative(dx)

fun PathBuilder.i(x: Float, y: Float): PathBuilder = lineTo(x, y)

fun PathBuilder.j(dx: Float, dy: Float): PathBuilder = lineToRelative(dx, dy)

fun PathBuilder.k(x: Float, y: Float): PathBuilder = moveTo(x, y)

fun PathBuilder.l(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder = reflectiveCurveTo(x1, y1, x2, y2)

fun PathBuilder.m(dx1: Float, dy1: Float, dx2: Float, dy2: Float): PathBuilder =
    reflectiveCurveToRelative(dx1, dy1, dx2, dy2)

fun PathBuilder.o(y: Float): PathBuilder = verticalLineTo(y)

fun PathBuilder.p(dy: Float): PathBuilder = verticalLineToRelative(dy)
