package com.quadanor.app.ui

import kotlinx.coroutines.delay

private suspend fun VpnViewModel.startTrialCooldown(seconds: Int) {
    var remaining = seconds
    // Zero or negative seconds skip the wait and only clear the message.
    while (remaining > 0) {
        delay(1000); remaining--
        _state.value = _state.value.copy(trialCooldownSecondsLeft = remaining)
    }
    _state.value = _state.value.copy(error = null)
}
