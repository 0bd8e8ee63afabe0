package com.quadanor.app.ui

import android.app.Application
import android.content.Intent

import com.quadanor.app.api.ConfigRoute
import com.quadanor.app.vpn.QuadaNorService

/**
 * Starts the VPN service on [route] if the connect intent is still wanted, then waits
 * up to the tier timeout for it to connect.
 *
 * @return `false` if the intent was superseded, else whether the service connected.
 */
internal suspend fun VpnViewModel.connectWithFailoverAttempt(
        intentId: Long, ctx: Application, route: ConfigRoute, label: String?
    ): Boolean {
        // Checked before the service is started, so a superseded intent launches nothing.
        if (!chainWanted(intentId)) return false
        ctx.startForegroundService(
            Intent(ctx, QuadaNorService::class.java).apply {
                action = "com.quadanor.vpn.START"
                // The same generation goes to awaitConnected, tying this start and its wait to one
                // attempt.
                putExtra("generation", connectGeneration)
                putExtra("vpn_uri", route.uri)
                putExtra("vpn_label", label)
                putExtra("vpn_transport", route.transport)
            }
        )
        return awaitConnected(tierTimeoutMs, connectGeneration)
    }
