/*
 * Passes i0_2.i a ClickAction over deleteTarget together with the lambda_11 content, building that
 * handler on the first pass and reusing it afterwards; clearDeleteTarget sets deleteTarget to null
 * through setDeleteTarget.
 */
package com.quadanor.app.ui

import p0.i0_2
import s0.*
import s0.W_2
import s0.l_2
import s0.m_2
import s0.p_2

internal class ClearDeleteTargetContent(
    val deleteTarget: W_2
) : (m_2, Int) -> Unit {
    /**
     * The skip test looks at the low two bits of changed: 6 and 3 gives 2, so skipping is
     * possible, while 7 gives 3 and always renders.
     */
    override fun invoke(rawComposer: m_2, changed: Int) {
        // Nothing to recompose: let the composer skip this group.
        if ((changed and 3) == 2 && (rawComposer as p_2).B()) {
            rawComposer.P()
        } else {
            val composer = rawComposer as p_2
            composer.U(368893397)
            var rememberedValue = composer.K()
            // Nothing is compared here, so the first stored handler is kept for all later passes.
            if (rememberedValue === l_2.a) {
                rememberedValue = ClickAction(7, deleteTarget)
                composer.d0(rememberedValue)
            }
            val onClick = rememberedValue as (() -> Unit)
            composer.p(false)
            i0_2.i(
                onClick,
                null,
                false,
                null,
                null,
                null,
                ComposableSingletonsDevicesScreens.lambda_11,
                composer,
                805306374,
                510
            )
        }
    }

    companion object {
        fun clearDeleteTarget(deleteTarget: W_2) {
            setDeleteTarget(deleteTarget, null)
        }
    }
}
