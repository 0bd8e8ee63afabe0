// Stand-in name (R8) for androidx.compose.material3.SwitchKt: hands each call on to the real Switch, run with the
// caller's composer.
package androidx.compose.material3

import androidx.compose.runtime.Composer
import s0.runComposable

@Suppress("UNUSED_PARAMETER")
object a_2 {
    /**
     * Switch(checked, onCheckedChange, enabled = enabled, colors = colors); [default] is the real Switch's $default
     * mask (bit 4 enabled, bit 5 colors: set means "use the default").
     */
    @JvmStatic
    fun a(
        checked: Boolean,
        onCheckedChange: ((Boolean) -> Unit)?,
        enabled: Boolean,
        colors: SwitchColors?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = runComposable(composer!!) {
        // Switch gets no modifier, thumbContent or interactionSource here, so those always stay at
        // the real Switch's defaults.
        Switch(
            checked,
            onCheckedChange,
            enabled = if (default and 16 == 0) enabled else true,
            colors = if (default and 32 == 0 && colors != null) colors else SwitchDefaults.colors(),
        )
    }
}
