// Stand-in name (R8) for the modifier factory of androidx.compose.foundation.selection's Modifier.toggleable (the
// body compiled code hands to `composed`): it hands on to the real toggleable.
package Y

import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/** Builds modifier.toggleable(value, role = role, onValueChange = onValueChange), enabled. */
class g_2(
    private val value: Boolean,
    private val role: Role?,
    private val onValueChange: (Boolean) -> Unit,
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier =
        modifier.toggleable(value, role = role, onValueChange = onValueChange)
}
