// Stand-in name (R8) for androidx.compose.ui.graphics.ColorKt as a merged holder kept it: hands on to the real
// Color(argb).
package L0

import androidx.compose.ui.graphics.Color

object M_2 {
    /** Color(argb), packed. */
    @JvmStatic
    fun d(argb: Long): Long = packedOf(Color(argb))
}
