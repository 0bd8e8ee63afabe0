// Stand-in names for library APIs: static holders of the Compose runtime that compiler-output code reads.
// `l_2.a` is Composer.Empty (the "nothing remembered" marker) and `d_2.S` is Updater.set, the node
// property update of every emitted layout node.
package s0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

object l_2 {
    /** The marker rememberedValue() returns for an empty slot. */
    @JvmField
    val a: Any? = Composer.Empty
}

object d_2 {
    /** Sets a node property through [block] when [value] is new or the node is being inserted. */
    fun <T, V> S(block: T.(V) -> Unit, value: V, composer: Composer) = Updater<T>(composer).set(value, block)
}
