/*
 * Runs the first wallet fetch through loadWalletPage with the caller's shared data, items, page
 * and error states.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.quadanor.app.api.WalletResponse
import com.quadanor.app.api.WalletItem

// Loads the first page, then clears the loading flag.
internal suspend fun loadInitialWalletPage(
    token: String,
    data: MutableState<WalletResponse?>,
    items: MutableState<List<WalletItem>>,
    page: MutableIntState,
    error: MutableState<String?>,
    loading: MutableState<Boolean>,
) {
    // Requests page 1 whatever the current page value is.
    loadWalletPage(
        token = token,
        data = data,
        items = items,
        page = page,
        error = error,
        targetPage = 1,
    )
    // Set only after loadWalletPage returns, so loading stays true while that fetch is in
    // progress.
    loading.value = false
}
