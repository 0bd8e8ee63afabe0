package com.quadanor.app.ui

import kotlinx.coroutines.delay

private suspend fun VpnViewModel.startElapsedTimer(startedAtMs: Long) {
    while (true) {
        // The value comes from the start time on each tick, so delay drift doesn't accumulate.
        _state.value = _state.value.copy(
            elapsedSeconds = (System.currentTimeMillis() - startedAtMs) / 1000,
        )
        delay(1000)
    }
}
