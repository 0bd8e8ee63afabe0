// Stand-in name (R8) for a merged holder of androidx.compose.ui.graphics.RectangleShapeKt and ColorKt: hands on
// to the real RectangleShape and Color(argb).
package L0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object M_2 {
    /** RectangleShape. */
    @JvmField
    val a: Shape = RectangleShape

    /** Color(argb), packed. */
    @JvmStatic
    fun d(argb: Long): Long = packedOf(Color(argb))
}
