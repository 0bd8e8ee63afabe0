package com.quadanor.app.ui

import androidx.compose.runtime.MutableState
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.ReferralInfo
import com.quadanor.app.api.fetchReferral

// Failures are swallowed and leave the referral unchanged.
suspend fun fetchRewardsReferral(token: String, referral: MutableState<ReferralInfo?>) {
    // Any thrown exception keeps the earlier value, so a referral never loaded stays null.
    runCatching { ApiClient.fetchReferral(token) }
        .onSuccess { referral.value = it }
}
