// Stand-in names for library APIs: `A0.d_2(tracked, key, block)` builds the Compose runtime's composable
// lambda (ComposableLambdaImpl, internal; its public factory is composableLambdaInstance) and
// `A0.i.b(key, block, composer)` is rememberComposableLambda, run with the caller's composer.
package A0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import s0.readComposable

/**
 * A composable lambda around [block] (a compiled `(…, Composer, Int)` function), keyed by [key]. The
 * library's lambda implements every arity, so it is handed back as the function type the caller declares.
 */
@Suppress("UNCHECKED_CAST")
fun <F> d_2(tracked: Boolean, key: Int, block: Any): F = composableLambdaInstance(key, tracked, block) as F

object i {
    /** Like [d_2], remembered in [composer]'s composition so recomposition keeps one instance. */
    @Suppress("UNCHECKED_CAST")
    fun <F> b(key: Int, block: Any, composer: Composer): F =
        readComposable(composer) { rememberComposableLambda(key, true, block) } as F
}
