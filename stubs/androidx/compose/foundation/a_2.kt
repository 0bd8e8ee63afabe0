// Stand-in name (R8) for androidx.compose.foundation.BackgroundKt: hands on to the real Modifier.background.
package androidx.compose.foundation

import L0.colorOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

object a_2 {
    /** modifier.background(color, shape), the colour as a packed long. */
    @JvmStatic
    fun b(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(colorOf(color), shape)
}
