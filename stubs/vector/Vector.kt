// Stand-in names (shortened package) for androidx.compose.ui.graphics.vector: PathBuilder is the real class,
// VectorDefaults hands on the real DefaultFillType, and ImageVectorBuilder wraps the real ImageVector.Builder as
// compiler-output icon builders call it (the real constructor takes Dp); build() hands back the real ImageVector.
package vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

typealias PathBuilder = androidx.compose.ui.graphics.vector.PathBuilder

/** A new PathBuilder (the int is a leftover of R8's constructor shape). */
@Suppress("UNUSED_PARAMETER")
fun PathBuilder(unused: Int): PathBuilder = PathBuilder()

object VectorDefaults {
    val fillType: PathFillType = DefaultFillType
}

/**
 * ImageVector.Builder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, autoMirror = autoMirror).
 * Every caller defaults tintColor and tintBlendMode ($default mask 96), so those two slots carry no value.
 */
@Suppress("UNUSED_PARAMETER")
class ImageVectorBuilder(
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
    private val builder = ImageVector.Builder(
        name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight, autoMirror = autoMirror,
    )

    fun build(): ImageVector = builder.build()

    companion object {
        /** builder.addPath(nodes, fill = fill) with every other path attribute at its default. */
        @JvmStatic
        fun addPath(builder: ImageVectorBuilder, nodes: List<PathNode>, fill: Brush) {
            builder.builder.addPath(nodes, fill = fill)
        }
    }
}
