/*
 * Fetches one more wallet page through loadWalletPage with the same shared data, items, page and
 * error states as the initial load.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.quadanor.app.api.WalletResponse
import com.quadanor.app.api.WalletItem

// Loads the page after the current one, then clears the loading-more flag.
internal suspend fun loadNextWalletPage(
    token: String,
    data: MutableState<WalletResponse?>,
    items: MutableState<List<WalletItem>>,
    page: MutableIntState,
    error: MutableState<String?>,
    loadingMore: MutableState<Boolean>,
) {
    // Reads the current page before the call, so a page of 3 requests page 4.
    val targetPage = page.intValue + 1
    loadWalletPage(
        token = token,
        data = data,
        items = items,
        page = page,
        error = error,
        targetPage = targetPage,
    )
    // Set only after loadWalletPage returns, so loadingMore stays true during the fetch.
    loadingMore.value = false
}
