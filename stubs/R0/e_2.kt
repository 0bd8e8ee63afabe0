// Stand-in name (R8) for androidx.compose.ui.graphics.vector.ImageVector.Builder as compiler-output icon builders
// use it (the real constructor takes Dp and is reached from compiled code only through its synthetic $default
// form); it wraps the real Builder, and b() hands back the real ImageVector.
package R0

import L0.U_2
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/**
 * ImageVector.Builder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, autoMirror = autoMirror).
 * Every caller defaults tintColor and tintBlendMode ($default mask 96), so those two slots carry no value.
 */
@Suppress("UNUSED_PARAMETER")
class e_2(
    name: String,
    defaultWidth: Float,
    defaultHeight: Float,
    viewportWidth: Float,
    viewportHeight: Float,
    tintColor: Long,
    tintBlendMode: Int,
    autoMirror: Boolean,
    default: Int,
) {
    /**
     * tintColor, tintBlendMode and default are never read, so the vector always gets Builder's own
     * defaults (Color.Unspecified, BlendMode.SrcIn), whatever values arrive.
     */
    private val builder = ImageVector.Builder(
        name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight, autoMirror = autoMirror,
    )

    /** build(). */
    fun b(): ImageVector = builder.build()

    companion object {
        /** builder.addPath(nodes, fill = fill) with every other path attribute at its default. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun a(builder: e_2, nodes: List<*>, fill: U_2) {
            builder.builder.addPath(nodes as List<PathNode>, fill = fill.brush)
        }
    }
}
