// Stand-in name (R8) for androidx.compose.ui.draw.ClipKt: hands on to the real Modifier.clip.
package W2

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

object m0 {
    /** modifier.clip(shape). */
    @JvmStatic
    fun a(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}
