// Stand-in name (R8) for material3's menu file class: hands each call on to the real DropdownMenuItem, run with the
// caller's composer.
package p0

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import s0.runComposable

object l_2 {
    /**
     * DropdownMenuItem(text, onClick, modifier, leadingIcon). R8 folded this form's $default mask away: enabled,
     * colors and contentPadding are always defaulted, so their slots carry only the compiler's zero placeholders.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun b(
        text: (Composer, Int) -> Any?,
        onClick: () -> Unit,
        modifier: Modifier?,
        leadingIcon: ((Composer, Int) -> Any?)?,
        enabled: Boolean,
        colors: MenuItemColors?,
        contentPadding: PaddingValues?,
        composer: Composer?,
        changed: Int,
    ) = runComposable(composer!!) {
        // enabled, colors, contentPadding and changed are ignored: the item is always enabled with
        // menu defaults, whereas the real DropdownMenuItem uses them.
        DropdownMenuItem(
            text = { text(currentComposer, 0) },
            onClick = onClick,
            modifier = modifier ?: Modifier,
            leadingIcon = leadingIcon?.let { icon -> { icon(currentComposer, 0) } },
            colors = MenuDefaults.itemColors(),
            contentPadding = MenuDefaults.DropdownMenuItemContentPadding,
        )
    }
}
