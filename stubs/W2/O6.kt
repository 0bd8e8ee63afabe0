// Stand-in name (R8) for androidx.compose.ui.res.StringResources_androidKt: hands on to the real stringResource,
// run in the caller's composition.
package W2

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import s0.readComposable

object O6 {
    /** stringResource(id). */
    @JvmStatic
    fun b(composer: Composer?, id: Int): String = readComposable(composer!!) { stringResource(id) }

    /** stringResource(id, *formatArgs); a null argument formats as "null", as String.format does. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(id: Int, formatArgs: Array<out Any?>, composer: Composer?): String =
        readComposable(composer!!) { stringResource(id, *(formatArgs as Array<out Any>)) }
}
