// Stand-in name for a library API of Compose UI: `E0.a_2.c` is materialize (ComposedModifier.kt) for emitted nodes.
package E0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

object a_2 {
    /** [modifier] with its composed parts resolved in [composer]'s composition. */
    fun c(modifier: Modifier, composer: Composer): Modifier = composer.materialize(modifier)
}
