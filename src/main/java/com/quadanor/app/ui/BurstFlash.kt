/*
 * Plays a one-shot flash, easing burst from 0 to 1 over 950 ms.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

private suspend fun burstFlash(burst: Animatable<Float, AnimationVector1D>) {
    // Resetting first lets each call replay fully.
    burst.snapTo(0f)
    burst.animateTo(
        1f,
        tween(950, easing = FastOutSlowInEasing)
    )
}
