// Stand-in names for library APIs: the Compose foundation layout scopes and types the compiled code casts
// or declares (RowScope, ColumnScope, PaddingValues, BoxWithConstraintsScope, Arrangement.Horizontal),
// each the real type.
package b0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

typealias U_2 = RowScope
typealias w_2 = ColumnScope
typealias M_2 = PaddingValues
typealias r_2 = BoxWithConstraintsScope
typealias b_2 = Arrangement.Horizontal

/** `b0.s_2` is BoxWithConstraints' scope implementation; the code reads its density and constraints. */
typealias s_2 = BoxWithConstraintsScope

val BoxWithConstraintsScope.b: Constraints get() = constraints

/** The density the scope measures with: a private field of the library's scope class, read as stored. */
val BoxWithConstraintsScope.a: Density
    get() = javaClass.getDeclaredField("density").apply { isAccessible = true }.get(this) as Density
