/*
 * Asks ApiClient for a billing sign-on token, builds a link under the resolved API base and hands
 * it to whatever activity handles ACTION_VIEW for that URI. The function suspends while the token
 * request runs, then starts the activity from the same call.
 */
package com.quadanor.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.EndpointResolver

/** The sign-on provider the server issues billing-portal tokens for. */
private const val PORTAL_PROVIDER = "billing"

/**
 * Opens the web billing portal in the browser, in [language]: the server issues a one-minute
 * sign-on token for it, and the portal page on the API host takes it. Plans are bought there; the
 * app learns the outcome from the subscription status. Throws when the server gives no token.
 */
suspend fun openBillingPortal(ctx: Context, token: String, language: String) {
    val sso = ApiClient.createSsoToken(PORTAL_PROVIDER)
    // checkNotNull throws IllegalStateException carrying the server's error text. When error is
    // null as well, the fixed message is used.
    val ssoToken = checkNotNull(sso.token) { sso.error ?: "No billing portal token" }
    // appendPath adds billing as a new segment after any path that base() already has. Uri.Builder
    // percent-encodes both query values.
    val link = Uri.parse(EndpointResolver.base()).buildUpon()
        .appendPath("billing")
        .appendQueryParameter("sso", ssoToken)
        .appendQueryParameter("lang", language)
        .build()
    // The context may be the application's, which needs a new task to start an activity.
    ctx.startActivity(Intent(Intent.ACTION_VIEW, link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
