// Stand-in names (shortened package) for material-icons: MoreVertIconHolder and RefreshIconHolder are the lazy
// caches of Filled.MoreVert and Filled.Refresh that the compiled getters inlined into the app fill (fields the app
// owns).
package icons

import androidx.compose.ui.graphics.vector.ImageVector

object MoreVertIconHolder {
    @JvmField
    var cached: ImageVector? = null
}

object RefreshIconHolder {
    @JvmField
    var cached: ImageVector? = null
}
