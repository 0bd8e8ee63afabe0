package com.quadanor.app

import androidx.compose.runtime.MutableState

/** Clear the pending referral code when a code session holds one. */
fun clearConsumedReferralCode(codeSession: Boolean, activity: MainActivity, referralCode: MutableState<String?>) {
    // Clears only when both hold; otherwise the code stays pending.
    if (currentReferralCode(referralCode) != null && codeSession) activity.pendingReferralCode.value = null
}
