// Stand-in helper (not a library class): reads back the TextUnit that a packed long from X2.p4_2 (or 0L for an
// omitted argument) stands for.
package X2

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** The real [TextUnit] of a packed long: its high bits give the unit (1 = sp, 2 = em), its low 32 bits the value. */
internal fun textUnitOf(packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when (packed and 0xFF_0000_0000L) {
        0x1_0000_0000L -> value.sp
        0x2_0000_0000L -> value.em
        else -> TextUnit.Unspecified
    }
}
