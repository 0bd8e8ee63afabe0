// Stand-in name (R8) for androidx.compose.ui.platform.CompositionLocalsKt: hands on the real LocalDensity.
package e1

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

object n0 {
    @JvmField
    val f: ProvidableCompositionLocal<Density> = LocalDensity
}
