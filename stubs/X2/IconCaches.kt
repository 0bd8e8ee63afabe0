// Stand-in names (R8) for material-icons' lazy cache fields (`private var _x: ImageVector?`): the compiled icon
// getters inlined into the app build the real ImageVector once and keep it here, so each holder is a field the
// app owns, read and written as the library's own cache was.
package X2

import androidx.compose.ui.graphics.vector.ImageVector

/** Cache of Filled.Person. */
object I_2 {
    @JvmField
    var a: ImageVector? = null
}

/** Cache of Filled.NetworkCheck. */
object E_2 {
    @JvmField
    var a: ImageVector? = null
}

/** Cache of Filled.QrCodeScanner. */
object A2_2 {
    @JvmField
    var a: ImageVector? = null
}

/** Cache of Filled.SwapVert. */
object M2_2 {
    @JvmField
    var a: ImageVector? = null
}

/** Cache of Filled.LocationOn. */
object w_2 {
    @JvmField
    var a: ImageVector? = null
}

/** Cache of Filled.Mail. */
object z_2 {
    @JvmField
    var a: ImageVector? = null
}

/** Cache of Filled.PhotoCamera. */
object J_2 {
    @JvmField
    var a: ImageVector? = null
}

/** Cache of Filled.PrivacyTip. */
object y2_2 {
    @JvmField
    var a: ImageVector? = null
}

/** Cache of Filled.Description. */
object j_2 {
    @JvmField
    var a: ImageVector? = null
}
