/*
 * Eases breathe back to 1 over 250 ms; on an Animatable that is mid-swell, it interrupts the swell
 * and settles from there.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

private suspend fun settleBreathe(breathe: Animatable<Float, AnimationVector1D>) {
    breathe.animateTo(1f, tween(250, easing = FastOutSlowInEasing))
}
