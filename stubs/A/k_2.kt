// Stand-in name for a compiler outline, not a library class: `A.k_2.s` is the release build's outlined
// body of `Updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)`, which every emitted layout
// node runs when its key hash is new. It hands on to the Compose runtime's Composer (the node, a
// ComposeUiNode, is internal to Kotlin callers and stands as Any?).
package A

import androidx.compose.runtime.Composer

object k_2 {
    /** Remembers [remembered] and applies [hash] to the current node through [block]. */
    fun s(remembered: Int, composer: Composer, hash: Int, block: Any?.(Int) -> Unit) {
        composer.updateRememberedValue(remembered)
        composer.apply(hash, block)
    }
}
