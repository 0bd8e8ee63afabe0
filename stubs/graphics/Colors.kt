// Stand-in names (shortened package) for androidx.compose.ui.graphics: Color.black and SolidColor are the real
// Color.Black and SolidColor; ColorKt, Colors and colorFromArgb hand on to the real Color(argb), as the packed
// longs that compiler-output code holds.
package graphics

import L0.packedOf
import androidx.compose.ui.graphics.Color as RealColor

typealias SolidColor = androidx.compose.ui.graphics.SolidColor

/** Color's companion constants. */
object Color {
    val black: RealColor = RealColor.Black
}

/** ColorKt.Color(argb). */
object ColorKt {
    @JvmStatic
    fun Color(argb: Long): Long = packedOf(RealColor(argb))

    @JvmStatic
    fun Color(argb: Int): Long = packedOf(RealColor(argb))
}

object Colors {
    /** Color(argb), packed. */
    @JvmStatic
    fun fromArgb(argb: Long): Long = packedOf(RealColor(argb))
}

/** Color(argb), packed. */
fun colorFromArgb(argb: Long): Long = packedOf(RealColor(argb))
