// Stand-in name for a library API of Compose foundation layout: `c_2.b` is Spacer (run with the caller's
// composer).
package b0

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import s0.runComposable

object c_2 {
    fun b(modifier: Modifier, composer: Composer) = runComposable(composer) { Spacer(modifier) }
}
