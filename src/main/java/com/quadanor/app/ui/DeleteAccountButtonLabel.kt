/*
 * Draws the text inside the delete-account confirm button, choosing the deleting or the confirm
 * string resource from the current value of deleting.
 */
package com.quadanor.app.ui

import L0.M_2
import W2.O6
import androidx.compose.runtime.MutableState
import b0.U_2
import com.quadanor.app.R
import p0.Z1_2
import s0.*
import s0.m_2
import s0.p_2

class DeleteAccountButtonLabel(private val deleting: MutableState<Boolean>) : Function3<U_2, m_2?, Int, Unit> {
    override fun invoke(rowScope: U_2, composer: m_2?, changed: Int) {
        if (((changed and 0x11) == 16) && (composer as p_2).B()) {
            composer.P()
            return
        }
        val composerImpl = composer as p_2
        // Each branch calls U with its own number, and the single p(false) call below follows
        // whichever branch ran, so the calls stay paired for both strings.
        val label: String =
            if (deleting.value) {
                composerImpl.U(-1069529062)
                O6.b(composerImpl, R.string.delete_account_deleting)
            } else {
                composerImpl.U(-1069527335)
                O6.b(composerImpl, R.string.delete_account_confirm)
            }
        composerImpl.p(false)
        Z1_2.b(label,
            null,
            M_2.d(4292617766L),
            0L,
            null, null,
            0L, null, 0L, 0,
            false, 0, 0, null, composer, 384, 0, 131066)

    }

}
