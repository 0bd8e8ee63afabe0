package com.quadanor.app.ui

import androidx.compose.runtime.MutableState
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.MyPromoState
import com.quadanor.app.api.fetchMyPromo

// Failures are swallowed and leave the promo state unchanged.
suspend fun fetchRewardsPromo(token: String, myPromo: MutableState<MyPromoState?>) {
    // Any thrown exception keeps the earlier value, so a promo state never loaded stays null.
    runCatching { ApiClient.fetchMyPromo(token) }
        .onSuccess { myPromo.value = it }
}
