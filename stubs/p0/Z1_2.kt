// Stand-in name (R8) for androidx.compose.material3.TextKt: hands each call on to the real Text, run with the
// caller's composer.
package p0

import L0.colorOf
import X2.textUnitOf
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import s0.runComposable

object Z1_2 {
    /**
     * Text(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, overflow,
     * softWrap, maxLines, minLines, onTextLayout) in compiled form: colours and text units come as packed longs and
     * [default] is the real Text's $default mask over its 17 parameters (R8 dropped fontStyle, textDecoration and
     * style, which every caller leaves at their defaults). A bit set in the mask means "use the default".
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun b(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontWeight: FontWeight?,
        fontFamily: FontFamily?,
        letterSpacing: Long,
        textAlign: TextAlign?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?,
        composer: Composer?,
        changed: Int,
        changed1: Int,
        default: Int,
    ) {
        fun given(index: Int) = default and (1 shl index) == 0
        val textModifier = if (given(1) && modifier != null) modifier else Modifier
        val textColor = if (given(2)) colorOf(color) else Color.Unspecified
        val size = if (given(3)) textUnitOf(fontSize) else TextUnit.Unspecified
        val spacing = if (given(7)) textUnitOf(letterSpacing) else TextUnit.Unspecified
        val height = if (given(10)) textUnitOf(lineHeight) else TextUnit.Unspecified
        val textOverflow = if (given(11)) textOverflowOf(overflow) else TextOverflow.Clip
        // changed and changed1 are ignored here; the real Text reads those flags to decide whether
        // it may skip recomposition.
        runComposable(composer!!) {
            Text(
                text,
                modifier = textModifier,
                color = textColor,
                fontSize = size,
                fontWeight = if (given(5)) fontWeight else null,
                fontFamily = if (given(6)) fontFamily else null,
                letterSpacing = spacing,
                textAlign = if (given(9)) textAlign else null,
                lineHeight = height,
                overflow = textOverflow,
                softWrap = if (given(12)) softWrap else true,
                maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
                minLines = if (given(14)) minLines else 1,
                onTextLayout = if (given(15)) onTextLayout else null,
            )
        }
    }

    /** The TextOverflow an int stands for (the value class's own numbering: Clip 1, Ellipsis 2, Visible 3, ...). */
    private fun textOverflowOf(value: Int): TextOverflow = when (value) {
        // An int outside 2 to 5 becomes Clip here, whereas a TextOverflow passed to the real Text
        // keeps whatever int it holds.
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        4 -> TextOverflow.StartEllipsis
        5 -> TextOverflow.MiddleEllipsis
        else -> TextOverflow.Clip
    }
}
