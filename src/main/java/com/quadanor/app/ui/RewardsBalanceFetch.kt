package com.quadanor.app.ui

import androidx.compose.runtime.MutableState
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.fetchWallet

// Failures are swallowed and leave the balance unchanged.
suspend fun fetchRewardsBalance(token: String, balance: MutableState<Long?>) {
    // Only balanceCents is taken from the response; after a failure a balance never loaded stays
    // null.
    runCatching { ApiClient.fetchWallet(1, 1, token) }
        .onSuccess { balance.value = it.balanceCents }
}
