// Stand-in names (R8) for material-icons' lazy cache fields (`private var _x: ImageVector?`): the compiled icon
// getters inlined into the app build the real ImageVector once and keep it here, so each holder is a field the
// app owns, read and written as the library's own cache was.
package W2

import androidx.compose.ui.graphics.vector.ImageVector

/** Cache of Filled.BarChart. */
object G7 {
    @JvmField
    var a: ImageVector? = null
}

/** Cache of Filled.Campaign. */
object J7 {
    @JvmField
    var a: ImageVector? = null
}

/** Cache of AutoMirrored.Filled.Send. */
object w7 {
    @JvmField
    var a: ImageVector? = null
}

/** Cache of AutoMirrored.Filled.Help. */
object s7 {
    @JvmField
    var a: ImageVector? = null
}
