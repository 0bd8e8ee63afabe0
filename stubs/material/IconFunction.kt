// Stand-in name (shortened package) for androidx.compose.material3.Icon: hands each call on to the real Icon, in
// the same compiled form as p0.a0_2.
package material

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import p0.a0_2

/** Icon(imageVector, contentDescription, modifier, tint) in compiled form; see [a0_2.a]. */
fun Icon(
    icon: ImageVector,
    contentDescription: String?,
    modifier: Modifier?,
    tint: Long,
    composer: Composer?,
    changed: Int,
    default: Int,
) = a0_2.a(icon, contentDescription, modifier, tint, composer, changed, default)
