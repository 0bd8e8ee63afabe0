/*
 * Animates ringTrim from its current value to 1 over 450 ms, with no reset, so a ring already at 1
 * shows no motion.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

private suspend fun ringTrimFill(ringTrim: Animatable<Float, AnimationVector1D>) {
    ringTrim.animateTo(
        1f,
        tween(450, easing = FastOutSlowInEasing)
    )
}
