// Stand-in name (R8) for androidx.compose.material3.ButtonDefaults: hands on to the real buttonColors, read in the
// caller's composition.
package p0

import L0.colorOf
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import s0.readComposable

object q_2 {
    /**
     * ButtonDefaults.buttonColors(containerColor, contentColor, disabledContainerColor) from packed colour longs;
     * [default] is its $default mask (a set bit means "use the default").
     */
    @JvmStatic
    fun a(
        containerColor: Long,
        contentColor: Long,
        disabledContainerColor: Long,
        composer: Composer?,
        default: Int,
    ): ButtonColors {
        fun colorAt(index: Int, packed: Long) = if (default and (1 shl index) == 0) colorOf(packed) else Color.Unspecified
        val container = colorAt(0, containerColor)
        val content = colorAt(1, contentColor)
        val disabledContainer = colorAt(2, disabledContainerColor)
        return readComposable(composer!!) {
            ButtonDefaults.buttonColors(
                containerColor = container,
                contentColor = content,
                disabledContainerColor = disabledContainer,
            )
        }
    }
}
