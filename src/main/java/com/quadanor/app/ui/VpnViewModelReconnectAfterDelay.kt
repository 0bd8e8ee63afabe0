package com.quadanor.app.ui

import android.util.Log

import kotlinx.coroutines.delay

/**
 * Waits [delayMs], then retries the last session through [VpnViewModel.connectWithFailover].
 * If the user disconnected, a newer connect intent exists or the state is no longer
 * disconnected, the pending reconnect is cancelled instead.
 */
internal suspend fun VpnViewModel.reconnectAfterDelay(
    delayMs: Long,
    jobIntent: Long,
    attempt: Int,
    last: VpnViewModel.LastSession
) {
    delay(delayMs)
    // Rechecked after sleeping, because a disconnect, a newer intent or a status change may have
    // happened during the delay.
    if (userInitiatedDisconnect || jobIntent != connectIntent
        || _state.value.status != VpnStatus.DISCONNECTED
    ) {
        cancelReconnect()
        return
    }
    Log.i("VpnViewModel", "reconnect: attempt $attempt starting")
    // jobIntent is passed on so the retried chain stays bound to the intent that scheduled it.
    connectWithFailover(
        last.routes, last.configId, last.label, last.protocol, last.token,
        last.speedTestHost, jobIntent
    )
}
