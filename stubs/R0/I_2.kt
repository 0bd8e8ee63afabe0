// Stand-in name (R8) for androidx.compose.ui.graphics.vector.VectorKt: hands on the real DefaultFillType as the
// int R8 inlined it to (PathFillType is a value class: NonZero = 0, EvenOdd = 1).
package R0

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.DefaultFillType

object I_2 {
    @JvmField
    val a: Int = if (DefaultFillType == PathFillType.EvenOdd) 1 else 0
}
