// Stand-in name (shortened package) for material-icons: ClearIconHolder is the lazy cache of Filled.Clear that
// the compiled getter inlined into the app fills (a field the app owns).
package common

import androidx.compose.ui.graphics.vector.ImageVector

object ClearIconHolder {
    @JvmField
    var cached: ImageVector? = null
}
