/*
 * Coasts spin under exponential friction until it stops, and the value passed to animateDecay is
 * its starting velocity.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FloatExponentialDecaySpec
import androidx.compose.animation.core.generateDecayAnimationSpec

// Lets the spin coast out from the given starting velocity.
internal suspend fun spinToMotion(motion: Boolean, spin: Animatable<Float, AnimationVector1D>) {
    // False motion gives a velocity of 0, so spin stays put.
    val target = if (motion) 327.27274f else 0f
    spin.animateDecay(target, FloatExponentialDecaySpec().generateDecayAnimationSpec())
}
