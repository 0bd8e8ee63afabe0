// Stand-in name (R8) for androidx.compose.material3.NavigationRailKt: hands each call on to the real
// NavigationRail, run with the caller's composer.
package p0

import L0.colorOf
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import s0.runComposable

object b1_2 {
    /**
     * NavigationRail(modifier, containerColor, contentColor, header, content). R8 folded this form's $default mask:
     * an omitted modifier comes as null and an omitted contentColor as 0L (then contentColorFor(containerColor)).
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(
        modifier: Modifier?,
        containerColor: Long,
        contentColor: Long,
        header: ((ColumnScope, Composer, Int) -> Any?)?,
        content: (ColumnScope, Composer, Int) -> Any?,
        composer: Composer?,
        changed: Int,
    ) = runComposable(composer!!) {
        // changed is ignored, and a contentColor packed as 0L becomes contentColorFor(container);
        // the real NavigationRail reads changed and uses any colour given.
        val container = colorOf(containerColor)
        NavigationRail(
            modifier = modifier ?: Modifier,
            containerColor = container,
            contentColor = if (contentColor == 0L) contentColorFor(container) else colorOf(contentColor),
            header = header?.let { slot -> { slot(this, currentComposer, 0) } },
        ) { content(this, currentComposer, 0) }
    }
}
