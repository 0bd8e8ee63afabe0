// Stand-in name (R8) for androidx.compose.foundation.shape.RoundedCornerShapeKt: hands on the real CircleShape and
// RoundedCornerShape(size).
package g0

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object e_2 {
    /** CircleShape. */
    @JvmField
    val a: RoundedCornerShape = CircleShape

    /** RoundedCornerShape(size.dp). */
    @JvmStatic
    fun a(size: Float): RoundedCornerShape = RoundedCornerShape(size.dp)
}
