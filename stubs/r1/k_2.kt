// Stand-in name (R8) for androidx.compose.ui.text.font.FontWeight's companion constants: hands on the real weights
// (R8 lettered the fields in declaration order, ... SemiBold, Bold, ExtraBold).
package r1

import androidx.compose.ui.text.font.FontWeight

object k_2 {
    @JvmField
    val N: FontWeight = FontWeight.SemiBold

    @JvmField
    val O: FontWeight = FontWeight.Bold

    @JvmField
    val P: FontWeight = FontWeight.ExtraBold
}
