/*
 * Brings iconScale back to 1 over 200 ms using tween's default easing, suspending until done.
 */
package com.quadanor.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun iconScaleReset(iconScale: Animatable<Float, AnimationVector1D>) {
    iconScale.animateTo(
        1f,
        tween(200)
    )
}
