package com.quadanor.app

import androidx.compose.runtime.MutableState
import com.quadanor.app.api.LoginResponse

/**
 * Prefill the redeem screen with a pending join code and open it.
 * Only act on a join code when signed in; otherwise it stays pending.
 */
fun applyJoinCode(
    activity: MainActivity,
    joinCode: MutableState<String?>,
    session: MutableState<LoginResponse?>,
    redeemPrefill: MutableState<String?>,
    showRedeem: MutableState<Boolean>,
) {
    // Both must be non-null; a code that arrives before sign-in stays pending until a session
    // exists.
    if (currentJoinCode(joinCode) != null && currentLogin(session) != null) {
        setRedeemPrefill(redeemPrefill, currentJoinCode(joinCode))
        setShowRedeem(showRedeem, true)
        // Cleared after the prefill has copied it, so the code is applied once.
        activity.pendingJoinCode.value = null
    }
}
