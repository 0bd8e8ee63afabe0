/*
 * Suspends the caller until QuadaNorService's isTunnelUp flag reads false, checking again after
 * each pause.
 */
package com.quadanor.app.ui

import com.quadanor.app.vpn.QuadaNorService
import kotlinx.coroutines.delay

/** Polls every 150 ms until the VPN service reports the tunnel as down. */
internal suspend fun VpnViewModel.awaitTunnelDown() {
    // There is no upper bound, and cancelling the caller's coroutine ends the wait at delay.
    while (QuadaNorService.isTunnelUp) {
        delay(150)
    }
}
