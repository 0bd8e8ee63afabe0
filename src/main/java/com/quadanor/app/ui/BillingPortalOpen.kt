package com.quadanor.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.quadanor.app.SessionPrefs

/**
 * Ouvre le portail de facturation avec la langue courante, puis remet à null
 * l'état « en préparation ».
 */
internal suspend fun openBillingPortalRequest(
    context: Context,
    token: String,
    preparingFor: MutableState<String?>,
) {
    // The language is read from preferences on each call, so a change made since the last call is
    // used.
    val lang = SessionPrefs(context).language
    openBillingPortal(context, token, lang)
    // Cleared only after openBillingPortal returns normally.
    preparingFor.value = null
}
