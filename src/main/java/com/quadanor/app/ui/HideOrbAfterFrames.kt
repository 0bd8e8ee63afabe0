package com.quadanor.app.ui

import androidx.compose.runtime.withFrameNanos

// Waits two frames, then shows the orb again.
suspend fun hideOrbAfterFrames(memory: OrbMemory) {
    // Two frame callbacks must pass before the flag clears; dropping one shortens the hidden span.
    withFrameNanos { }
    withFrameNanos { }
    memory.hidden = false
}
