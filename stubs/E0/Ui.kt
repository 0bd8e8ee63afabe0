// Stand-in names for library APIs of Compose UI: `E0.m_2.a` is the empty Modifier, `E0.b_2` holds the
// Alignment constants the code reads, and `E0.a_2.c` materialize (ComposedModifier.kt) for emitted nodes.
package E0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

object m_2 {
    @JvmField
    val a: Modifier = Modifier
}

object b_2 {
    @JvmField
    val K: Alignment = Alignment.TopStart

    @JvmField
    val O: Alignment = Alignment.Center

    @JvmField
    val T: Alignment.Vertical = Alignment.Top

    @JvmField
    val U: Alignment.Vertical = Alignment.CenterVertically

    @JvmField
    val W: Alignment.Horizontal = Alignment.Start
}

object a_2 {
    /** [modifier] with its composed parts resolved in [composer]'s composition. */
    fun c(modifier: Modifier, composer: Composer): Modifier = composer.materialize(modifier)
}
