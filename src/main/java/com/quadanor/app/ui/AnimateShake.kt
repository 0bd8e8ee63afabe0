/*
 * Drives this value to 1 in 450 ms with EaseIn, starting slow and finishing fast.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.tween

internal suspend fun Animatable<Float, AnimationVector1D>.animateShake() {
    // If the value is already at 1, nothing visibly moves.
    animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 450, easing = EaseIn),
    )
}
