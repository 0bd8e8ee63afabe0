// Stand-in name (shortened package) for androidx.compose.ui.res.stringResource: hands on to the real
// stringResource, run in the caller's composition.
package resources

import androidx.compose.runtime.Composer
import s0.readComposable

/** stringResource(id). */
fun stringResource(composer: Composer?, id: Int): String =
    readComposable(composer!!) { androidx.compose.ui.res.stringResource(id) }
