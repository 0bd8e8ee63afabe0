// Stand-in names for library APIs: the Compose foundation layout scopes and types the compiled code casts
// or declares (RowScope, ColumnScope, PaddingValues), each the real type, and the density of a
// BoxWithConstraints scope.
package b0

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.unit.Density

typealias U_2 = RowScope
typealias w_2 = ColumnScope
typealias M_2 = PaddingValues

/** The density the scope measures with: a private field of the library's scope class, read as stored. */
val BoxWithConstraintsScope.scopeDensity: Density
    get() = javaClass.getDeclaredField("density").apply { isAccessible = true }.get(this) as Density
