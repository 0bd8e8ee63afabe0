package com.quadanor.app.ui

import androidx.compose.runtime.withFrameNanos

// Waits two frames, then shows the orb again.
internal suspend fun hideOrbAfterFrames(memory: OrbMemory) {
    // Two frame callbacks must pass before the flag clears; dropping one shortens the hidden span.
    withFrameNanos(IndexedCallbackDispatcher(5) as (Long) -> Unit)
    withFrameNanos(IndexedCallbackDispatcher(6) as (Long) -> Unit)
    memory.hidden = false
}
