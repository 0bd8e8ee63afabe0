/*
 * Opens the billing portal for token, using the language saved in SessionPrefs; run must be called
 * from a coroutine.
 */
package com.quadanor.app.ui

import android.content.Context
import com.quadanor.app.SessionPrefs

class SeePlansAction (private val bannerContext: Context, private val token: String) {
    suspend fun run() {
        openBillingPortal(
            bannerContext,
            token, SessionPrefs(bannerContext).language
        )
    }
}
