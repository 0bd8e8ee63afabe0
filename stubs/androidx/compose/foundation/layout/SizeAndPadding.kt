// Stand-in names for library APIs: `androidx.compose.foundation.layout.c_2` holds Compose foundation's size
// modifiers (SizeKt) and `b_2` its padding modifiers (PaddingKt), as the release build renamed them. Sizes
// arrive as plain numbers in dp (decompiled literals may be Int or Float); the `$default` forms take the
// mask whose bits mark the arguments left at their defaults.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private fun Number.dpOr0(mask: Int, bit: Int): Dp = if (mask and bit != 0) 0.dp else toFloat().dp

object c_2 {
    /** Modifier.fillMaxSize(). */
    @JvmField
    val c: Modifier = Modifier.fillMaxSize()

    fun k(modifier: Modifier, size: Number): Modifier = modifier.size(size.toFloat().dp)

    fun o(width: Number): Modifier = Modifier.width(width.toFloat().dp)

    fun f(modifier: Modifier, height: Number): Modifier = modifier.height(height.toFloat().dp)

    fun d(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
}

object b_2 {
    fun d(modifier: Modifier, paddingValues: PaddingValues): Modifier = modifier.padding(paddingValues)

    fun e(modifier: Modifier, all: Number): Modifier = modifier.padding(all.toFloat().dp)

    fun f(modifier: Modifier, horizontal: Number, vertical: Number): Modifier =
        modifier.padding(horizontal.toFloat().dp, vertical.toFloat().dp)

    fun g(modifier: Modifier, horizontal: Number, vertical: Number, mask: Int): Modifier =
        modifier.padding(horizontal.dpOr0(mask, 1), vertical.dpOr0(mask, 2))

    fun i(modifier: Modifier, start: Number, top: Number, end: Number, bottom: Number, mask: Int): Modifier =
        modifier.padding(start.dpOr0(mask, 1), top.dpOr0(mask, 2), end.dpOr0(mask, 4), bottom.dpOr0(mask, 8))
}
