/*
 * Opens the billing portal in the saved session language, then sets the buying flag back to false.
 */
package com.quadanor.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.quadanor.app.SessionPrefs

suspend fun billingPortalRedirect(ctx: Context, token: String, buying: MutableState<Boolean>) {
    openBillingPortal(ctx, token, SessionPrefs(ctx).language)
    buying.value = false
}
