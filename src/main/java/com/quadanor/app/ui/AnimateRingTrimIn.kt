/*
 * Animates this trim value to 1 in 350 ms, suspending until it finishes or is cancelled.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun Animatable<Float, AnimationVector1D>.animateRingTrimIn() {
    // Same timing as animateRingTrimOut.
    animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 350, easing = FastOutSlowInEasing),
    )
}
