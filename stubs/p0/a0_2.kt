// Stand-in name (R8) for androidx.compose.material3.IconKt: hands each call on to the real Icon, run with the
// caller's composer.
package p0

import L0.colorOf
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import s0.runComposable

object a0_2 {
    /**
     * Icon(imageVector, contentDescription, modifier, tint); the tint comes as a packed colour long and [default]
     * is the $default mask (bit 2 modifier, bit 3 tint: set means "use the default").
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(
        icon: ImageVector,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Long,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = runComposable(composer!!) {
        // changed is ignored here; the real Icon reads those flags to decide whether it may skip.
        Icon(
            icon,
            contentDescription,
            modifier = if (default and 4 == 0 && modifier != null) modifier else Modifier,
            tint = if (default and 8 == 0) colorOf(tint) else LocalContentColor.current,
        )
    }
}
