// Stand-in name (shortened package) for androidx.compose.ui.res.StringResources_androidKt: hands on to the real
// stringResource, run in the caller's composition.
package common

import androidx.compose.runtime.Composer
import s0.readComposable

object StringResources {
    /** stringResource(id). */
    @JvmStatic
    fun stringResource(composer: Composer?, id: Int): String = readComposable(composer!!) {
        androidx.compose.ui.res.stringResource(id)
    }
}
