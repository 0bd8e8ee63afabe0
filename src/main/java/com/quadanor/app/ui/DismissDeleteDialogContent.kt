/*
 * Draws the dismiss button of the delete-account dialog; a stored click handler sets
 * showDeleteDialog to false, and the button content is a shared singleton lambda.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.MutableState
import p0.i0_2
import s0.*
import s0.l_2
import s0.m_2
import s0.p_2

class DismissDeleteDialogContent(private val showDeleteDialog: MutableState<Boolean>) : Function2<m_2?, Int, Unit> {
    override fun invoke(composer: m_2?, changed: Int) {
        val composerImpl = composer as p_2
        if (((changed and 3) == 2) && composerImpl.B()) {
            composerImpl.P()
            return
        }
        composerImpl.U(-563443897)
        var dismiss = composerImpl.K()
        // Only the l_2.a sentinel leads to a new handler, and no captured value is compared
        // because the handler captures only showDeleteDialog.
        if (dismiss === l_2.a) {
            dismiss = { showDeleteDialog.value = false }
            composerImpl.d0(dismiss)
        }
        composerImpl.p(false)
        @Suppress("UNCHECKED_CAST")
        i0_2.i(
            dismiss as () -> Unit, null, false, null, null, null,
            `ComposableSingletons$ScreensKt`.`lambda-14`,
            composerImpl, 805306374, 510
        )
    }

}
