/*
 * Renders the confirm button of the delete-account dialog and holds the delete request flow.
 * invoke turns the button off while deleting is true, builds its click handler from the
 * constructor values and uses DeleteAccountButtonLabel as the button content. startDeleteAccount
 * sets deleting and clears deleteError before launching ApiClient.deleteAccount in scope. Success
 * hides the dialog and calls onLogout, failure stores a message, and deleting is reset either way.
 */
package com.quadanor.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import p0.i0_2
import s0.*
import s0.l_2
import s0.m_2
import s0.p_2

class DeleteAccountButtonContent(
    private val scope: CoroutineScope,
    private val token: String,
    private val onLogout: () -> Unit,
    private val ctx: Context,
    private val deleting: MutableState<Boolean>,
    private val deleteError: MutableState<String?>,
    private val showDeleteDialog: MutableState<Boolean>,
) : Function2<m_2?, Int, Unit> {
    override fun invoke(composer: m_2?, changed: Int) {
        val composerImpl = composer as p_2
        // When the low two bits of changed equal 2 and B() returns true, only P() is called and no
        // button is emitted.
        if (((changed and 3) == 2) && composerImpl.B()) {
            composerImpl.P()
            return
        }
        val confirmEnabled: Boolean = !deleting.value
        composerImpl.U(-563464947)
        // The non-short-circuit or runs every check even after one reports a change; deleting,
        // deleteError and showDeleteDialog are not checked.
        val invalid = composerImpl.h(scope) or composerImpl.f(token) or composerImpl.f(onLogout) or composerImpl.h(ctx)
        // The click handler is kept in the composer slot until one of its captured values changes.
        var confirm = composerImpl.K()
        if (invalid || confirm === l_2.a) {
            confirm = ConnectionActionThunk(scope, deleting, deleteError, token, onLogout, showDeleteDialog, ctx)
            composerImpl.d0(confirm)
        }
        composerImpl.p(false)
        @Suppress("UNCHECKED_CAST")
        i0_2.i(
            confirm as () -> Unit, null,
            confirmEnabled,
            null, null,
            null,
            A0.i.b(893327105, DeleteAccountButtonLabel(deleting), composerImpl),
            composerImpl, 805306368, 506
        )
    }

    fun startDeleteAccount() {
        deleting.value = true
        deleteError.value = null
        scope.launch {
            runCatching { ApiClient.deleteAccount(token) }
                .onSuccess {
                    showDeleteDialog.value = false
                    onLogout()
                }
                .onFailure { error ->
                    deleteError.value = error.message ?: ctx.getString(R.string.error_could_not_delete_account)
                }
            // This runs after either branch, so the button is enabled again whether the request
            // succeeded or failed.
            deleting.value = false
        }
    }

}
