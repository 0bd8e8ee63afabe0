package com.quadanor.app.ui

import androidx.compose.runtime.MutableState

/**
 * Cleared only once load returns; if load throws, loading stays true.
 */
private suspend fun inviteScreenInitialLoad(token: String, info: MutableState<InviteInfo?>, error: MutableState<String?>, loading: MutableState<Boolean>) {
    load(token, info, error)
    loading.value = false
}
