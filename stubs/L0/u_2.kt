// Stand-in name (R8) for androidx.compose.ui.graphics.Color's companion constants and copy(): hands on to the
// real Color, as the packed longs that compiler-output code holds.
package L0

import androidx.compose.ui.graphics.Color

object u_2 {
    /** Color.Black. */
    @JvmField
    val b: Long = packedOf(Color.Black)

    /** Color.White. */
    @JvmField
    val c: Long = packedOf(Color.White)

    /** color.copy(alpha = alpha). */
    @JvmStatic
    fun b(alpha: Float, color: Long): Long = packedOf(colorOf(color).copy(alpha = alpha))
}
