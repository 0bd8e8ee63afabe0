// Stand-in names for library APIs of kotlinx.coroutines: `Q4.C_2` is CoroutineScope (the real type; scopes
// come from the library) and `Q4.E_2.y` the launch builder in its defaults-mask form.
package Q4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

typealias C_2 = CoroutineScope

object E_2 {
    /** [scope].launch([block]); bit 1 of [mask] means the caller left the context at its default. */
    fun y(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context, block = block)
}
