// Stand-in names for library APIs of Compose foundation layout: `c_2.b` is Spacer (run with the caller's
// composer), `j_2` the Arrangement constants the code reads, `g_2` Arrangement.spacedBy and `N_2` the
// PaddingValues factory, `weight` the row weight. Decompiled sizes are plain numbers in dp.
package b0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import s0.runComposable

object c_2 {
    fun b(modifier: Modifier, composer: Composer) = runComposable(composer) { Spacer(modifier) }
}

object j_2 {
    @JvmField
    val a: Arrangement.Horizontal = Arrangement.Start

    @JvmField
    val c: Arrangement.Vertical = Arrangement.Top
}

fun g_2(space: Number): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.toFloat().dp)

fun N_2(start: Number, top: Number, end: Number, bottom: Number): PaddingValues =
    PaddingValues(start.toFloat().dp, top.toFloat().dp, end.toFloat().dp, bottom.toFloat().dp)

/**
 * RowScope.weight as the release build outlined it (`RowScope.weight$default`, filed under the RowScope
 * name; a call site names it `b0.weight` since a type alias cannot hold it), with the weight folded to 1f.
 */
fun weight(scope: RowScope, modifier: Modifier): Modifier = with(scope) { modifier.weight(1f) }
