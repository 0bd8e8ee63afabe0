// Stand-in helper (not a library class): runs a composable with a composer that compiler-output code
// holds explicitly. The one way this project calls a real composable from such code (stubs and the
// one-line mends of the app's own calls alike).
package s0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Runs [content] in [composer]'s composition. Only a no-parameter lambda that captures its arguments can be cast. */
@Suppress("UNCHECKED_CAST")
fun runComposable(composer: Composer, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, 0)

/** Like [runComposable], for a composable that returns a value (stringResource, painterResource, ...). */
@Suppress("UNCHECKED_CAST")
fun <T> readComposable(composer: Composer, content: @Composable () -> T): T =
    (content as (Composer, Int) -> T)(composer, 0)
