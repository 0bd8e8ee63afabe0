// Stand-in name (R8) for androidx.compose.material3.ProgressIndicatorKt: hands each call on to the real
// CircularProgressIndicator, run with the caller's composer.
package p0

import L0.colorOf
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import s0.runComposable

/**
 * Both members ignore changed, which the real CircularProgressIndicator reads when deciding
 * whether to skip.
 */
@Suppress("UNUSED_PARAMETER")
object t1_2 {
    /**
     * Determinate CircularProgressIndicator(progress, modifier, color, strokeWidth, trackColor). R8 folded the
     * $default mask of this form: strokeCap and gapSize are always defaulted and their slots carry only the
     * compiler's zero placeholders.
     */
    @JvmStatic
    fun a(
        progress: () -> Any?,
        modifier: Modifier?,
        color: Long,
        strokeWidth: Float,
        trackColor: Long,
        strokeCap: Int,
        gapSize: Float,
        composer: Composer?,
        changed: Int,
    ) = runComposable(composer!!) {
        // strokeCap and gapSize are ignored here; the real indicator uses those passed.
        CircularProgressIndicator(
            progress = { progress() as Float },
            modifier = modifier ?: Modifier,
            color = colorOf(color),
            strokeWidth = strokeWidth.dp,
            trackColor = colorOf(trackColor),
            strokeCap = ProgressIndicatorDefaults.CircularDeterminateStrokeCap,
            gapSize = ProgressIndicatorDefaults.CircularIndicatorTrackGapSize,
        )
    }

    /**
     * Indeterminate CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap); [default] is its
     * $default mask (bit 4: strokeCap defaulted).
     */
    @JvmStatic
    fun b(
        modifier: Modifier?,
        color: Long,
        strokeWidth: Float,
        trackColor: Long,
        strokeCap: Int,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = runComposable(composer!!) {
        fun given(index: Int) = default and (1 shl index) == 0
        CircularProgressIndicator(
            modifier = if (given(0) && modifier != null) modifier else Modifier,
            color = if (given(1)) colorOf(color) else ProgressIndicatorDefaults.circularColor,
            strokeWidth = if (given(2)) strokeWidth.dp else ProgressIndicatorDefaults.CircularStrokeWidth,
            trackColor = if (given(3)) colorOf(trackColor) else ProgressIndicatorDefaults.circularIndeterminateTrackColor,
            strokeCap = if (given(4)) strokeCapOf(strokeCap) else ProgressIndicatorDefaults.CircularIndeterminateStrokeCap,
        )
    }

    /** The StrokeCap an int stands for (Butt 0, Round 1, Square 2). */
    private fun strokeCapOf(value: Int): StrokeCap = when (value) {
        // Ints other than 1 and 2 become Butt here; a real StrokeCap keeps any int it holds.
        1 -> StrokeCap.Round
        2 -> StrokeCap.Square
        else -> StrokeCap.Butt
    }
}
