package com.quadanor.app.ui

import androidx.compose.runtime.MutableState

/**
 * Unlike the initial load, this never touches any loading flag.
 */
private suspend fun inviteScreenRetryLoad(token: String, info: MutableState<InviteInfo?>, error: MutableState<String?>) { load(token, info, error) }
