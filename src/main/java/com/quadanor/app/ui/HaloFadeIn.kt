/*
 * Fades halo in from 0, optionally after a 500 ms pause, then pulses it from 0 to 1 and back
 * forever, 2600 ms each way.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

private suspend fun haloFadeIn(halo: Animatable<Float, AnimationVector1D>, animate: Boolean) {
    // Snapped before the delay so halo reads 0 while waiting.
    halo.snapTo(0f)
    if (animate) delay(500L)
    halo.animateTo(
        1f,
        infiniteRepeatable(tween(2600, easing = LinearOutSlowInEasing), RepeatMode.Reverse)
    )
}
