/*
 * Runs ripple from 0 to 1 every 3200 ms without end; Restart jumps back to 0 at each cycle instead
 * of reversing, so the value only rises within a cycle.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

private suspend fun rippleFade(ripple: Animatable<Float, AnimationVector1D>) {
    ripple.snapTo(0f)
    ripple.animateTo(1f, infiniteRepeatable(tween(3200, easing = FastOutSlowInEasing), RepeatMode.Restart))
}
