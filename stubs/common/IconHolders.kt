// Stand-in names (shortened package) for material-icons: ClearIconHolder is the lazy cache of Filled.Clear that
// the compiled getter inlined into the app fills (a field the app owns), CloseIconHolder hands on the real
// Icons.Filled.Close.
package common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

object ClearIconHolder {
    @JvmField
    var cached: ImageVector? = null
}

object CloseIconHolder {
    @JvmStatic
    fun getIcon(): ImageVector = Icons.Filled.Close
}
