// Stand-in names (R8) for androidx.compose.ui.unit: `y1.b_2` is the real Density (the code casts the composition's
// LocalDensity to it) with its members under R8's letters, `y1.a_2` the Constraints getters; each hands on to the
// real member.
package y1

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

typealias b_2 = Density

/** Density.density. */
fun Density.j(): Float = density

/** px.toDp(), as the dp value. */
fun Density.p0(px: Int): Float = px.toDp().value

object a_2 {
    /** constraints.hasBoundedWidth. */
    @JvmStatic
    fun d(constraints: Constraints): Boolean = constraints.hasBoundedWidth

    /** constraints.maxWidth. */
    @JvmStatic
    fun h(constraints: Constraints): Int = constraints.maxWidth
}
