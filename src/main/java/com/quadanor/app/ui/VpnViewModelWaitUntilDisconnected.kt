/*
 * Suspends until the view model's own state, not the service flag, shows DISCONNECTED.
 */
package com.quadanor.app.ui

import kotlinx.coroutines.delay

/**
 * Polls every 150 ms and returns only once the status is DISCONNECTED.
 */
internal suspend fun VpnViewModel.waitUntilDisconnected() {
    while (_state.value.status != VpnStatus.DISCONNECTED) {
        delay(150)
    }
}
