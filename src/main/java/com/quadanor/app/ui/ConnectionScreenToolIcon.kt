/*
 * Wraps a fixed icon and tint as a no-argument composable that draws them through HomeIcon.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal class ConnectionScreenToolIcon(
    private val icon: ImageVector,
    private val tint: Color,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        HomeIcon(icon, tint)
    }
}
