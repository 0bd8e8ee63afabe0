/*
 * Spins spin one full turn per 1100 ms, linearly and forever.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

private suspend fun spinFullTurn(spin: Animatable<Float, AnimationVector1D>) {
    // Wrapping keeps values bounded across calls, so a value of 725 becomes base 5 and loops from
    // 5 to 365.
    val base = spin.value % 360f
    spin.snapTo(base)
    spin.animateTo(
        base + 360f,
        infiniteRepeatable(tween(1100, easing = LinearEasing))
    )
}
