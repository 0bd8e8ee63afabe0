/*
 * Wraps HomeIcon so the method row's leading slot can compose the icon and tint captured at
 * construction.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal class MethodIconContent(private val methodIcon: ImageVector, private val methodTint: Color) {
    @Composable
    operator fun invoke() {
        HomeIcon(icon = methodIcon, tint = methodTint)
    }
}
