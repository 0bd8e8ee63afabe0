// Stand-in name (R8) for androidx.compose.ui.graphics.SolidColor as compiler-output code builds it from a packed
// colour long; [brush] is the real SolidColor that R0.e_2.a hands to the vector builder.
package L0

import androidx.compose.ui.graphics.SolidColor

class U_2(color: Long) {
    /** The real brush. */
    val brush = SolidColor(colorOf(color))
}
