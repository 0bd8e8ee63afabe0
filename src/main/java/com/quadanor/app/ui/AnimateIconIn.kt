/*
 * Starts the icon's pulse, then springs its scale to 1 after 220 ms.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.animateIconIn(iconScale: Animatable<Float, AnimationVector1D>) {
    launch { iconScale.pulseIcon() }
    delay(220)
    // Cancels any pulse still running on this Animatable and springs from wherever it stopped.
    iconScale.animateTo(targetValue = 1f, animationSpec = spring(dampingRatio = 0.6f, stiffness = 322f))
}
