// Stand-in names (shortened package) for material-icons. MoreVertIconHolder and RefreshIconHolder are the lazy
// caches of Filled.MoreVert and Filled.Refresh that the compiled getters inlined into the app fill (fields the app
// owns); the others hand on the real icon. Where the map leaves the icon open, the pick is the closest Material
// icon by its use, named in the comment.
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Speed
import androidx.compose.ui.graphics.vector.ImageVector

object MoreVertIconHolder {
    @JvmField
    var cached: ImageVector? = null
}

object RefreshIconHolder {
    @JvmField
    var cached: ImageVector? = null
}

/** Icons.Filled.QrCodeScanner (the scan button, content description qr_scan_button). */
fun qrScanIcon(): ImageVector = Icons.Filled.QrCodeScanner

/** Guess: Icons.Filled.Search, the best-server tool row (the connection screen's best-server row uses it). */
object BestServerIcon {
    @JvmStatic
    fun get(): ImageVector = Icons.Filled.Search
}

/** Guess: Icons.Filled.Speed, the speed-test tool row. */
object SpeedTestIcon {
    @JvmStatic
    fun get(): ImageVector = Icons.Filled.Speed
}

/** Guess: Icons.Filled.QrCode2, the red leading icon of the slot menu's "show QR" entry. */
object LeadingIconHolder {
    @JvmStatic
    fun getIcon(): ImageVector = Icons.Filled.QrCode2
}

/** Guess: Icons.Filled.Share, the red icon of the slot menu's "share" entry. */
object TrailingIconHolder {
    @JvmStatic
    fun getIcon(): ImageVector = Icons.Filled.Share
}

/** Guess: Icons.Filled.Delete, the delete-code icon. */
object DeleteIconHolder {
    @JvmStatic
    fun getIcon(): ImageVector = Icons.Filled.Delete
}
