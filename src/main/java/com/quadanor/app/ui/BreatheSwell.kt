/*
 * Swells breathe from its current value to 1.04 and back forever, 900 ms each way; the call
 * suspends until the animation is cancelled or interrupted.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

private suspend fun breatheSwell(breathe: Animatable<Float, AnimationVector1D>) {
    breathe.animateTo(
        1.04f,
        infiniteRepeatable(tween(900, easing = LinearOutSlowInEasing), RepeatMode.Reverse)
    )
}
