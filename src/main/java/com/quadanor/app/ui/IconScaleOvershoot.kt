/*
 * Springs iconScale to 1.2 with damping ratio 0.42 and stiffness 504, so it overshoots before
 * settling.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

private suspend fun iconScaleOvershoot(iconScale: Animatable<Float, AnimationVector1D>) {
    iconScale.animateTo(
        1.2f,
        spring(0.42f, 504.0f)
    )
}
