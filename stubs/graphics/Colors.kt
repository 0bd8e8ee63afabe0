// Stand-in names (shortened package) for androidx.compose.ui.graphics: Colors and colorFromArgb hand on to the
// real Color(argb), as the packed longs that compiler-output code holds.
package graphics

import L0.packedOf
import androidx.compose.ui.graphics.Color as RealColor

object Colors {
    /** Color(argb), packed. */
    @JvmStatic
    fun fromArgb(argb: Long): Long = packedOf(RealColor(argb))
}

/** Color(argb), packed. */
fun colorFromArgb(argb: Long): Long = packedOf(RealColor(argb))
