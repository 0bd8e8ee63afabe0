// Stand-in name for compiler outlines, not a Tink class: the release build parked two outlined sequences
// in this unrelated class. `f(x, y)` starts a vector path (a new PathBuilder moved to x, y) and `l` closes
// a replace group and opens the next, returning its remembered value.
package com.google.crypto.tink.shaded.protobuf

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.PathBuilder

object W_2 {
    @JvmStatic
    fun f(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)

    /** Ends the current replace group, starts the one keyed [key] and reads its slot. */
    @JvmStatic
    fun l(composer: Composer, isNode: Boolean, key: Int): kotlin.Any? {
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }
}
