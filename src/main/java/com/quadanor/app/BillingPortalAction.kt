package com.quadanor.app

import com.quadanor.app.ui.openBillingPortal
import kotlinx.coroutines.CoroutineScope

// Opens the billing portal in the saved language.
suspend fun CoroutineScope.billingPortalAction(
    activity: MainActivity,
    tok: String
) {
    // Language is read on each call rather than passed in by the caller.
    val lang = SessionPrefs(activity).language
    openBillingPortal(activity, tok, lang)
}
