package com.quadanor.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Bottom sheet content for the invite screen; dismissing it also triggers a reload.
@Composable
internal fun RewardsInviteSheet(
    token: String,
    showInvite: MutableState<Boolean>,
    reload: MutableIntState,
) {
    // Remembered once; it reads reload.intValue at call time, so each dismiss adds one, e.g. 3
    // becomes 4.
    val onDismiss = remember { WalletRowsAction(showInvite, reload, 1) as () -> Unit }
    InviteScreen(token, onDismiss)
}
