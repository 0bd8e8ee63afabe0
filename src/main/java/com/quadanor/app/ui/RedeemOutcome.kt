/*
 * Redemption result: Applied, carrying a referral flag and optional welcome, or Failed with a
 * message.
 */
package com.quadanor.app.ui

import com.quadanor.app.api.ReferralWelcome

sealed interface RedeemOutcome {
    data class Applied(
        val isReferral: Boolean,
        val welcome: ReferralWelcome?,
    ) : RedeemOutcome

    data class Failed(val message: String) : RedeemOutcome
}
