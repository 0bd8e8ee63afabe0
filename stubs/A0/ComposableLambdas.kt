// Stand-in names for library APIs: `A0.d_2(tracked, key, block)` builds the Compose runtime's composable
// lambda (ComposableLambdaImpl, internal; its public factory is composableLambdaInstance) and
// `A0.i.b(key, block, composer)` is rememberComposableLambda, run with the caller's composer.
package A0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import s0.readComposable

/** A composable lambda around [block] (a compiled `(…, Composer, Int)` function), keyed by [key]. */
fun d_2(tracked: Boolean, key: Int, block: Any): ComposableLambda = composableLambdaInstance(key, tracked, block)

object i {
    /** Like [d_2], remembered in [composer]'s composition so recomposition keeps one instance. */
    fun b(key: Int, block: Any, composer: Composer): ComposableLambda =
        readComposable(composer) { rememberComposableLambda(key, true, block) }
}
