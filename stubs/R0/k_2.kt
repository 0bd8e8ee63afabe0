// Stand-in name (R8) for the holder of androidx.compose.ui.graphics.vector.PathNode.Close: hands on the real
// Close node (the vector renderer dispatches on the node classes, so it must be the library's own object).
package R0

import androidx.compose.ui.graphics.vector.PathNode

object k_2 {
    @JvmField
    val c: PathNode.Close = PathNode.Close
}
