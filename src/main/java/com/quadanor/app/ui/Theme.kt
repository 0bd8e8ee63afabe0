package com.quadanor.app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only these roles are set; every other role keeps the darkColorScheme defaults.
 */
private val ColorScheme = darkColorScheme(
    primary = AppColors.red,
    onPrimary = Color.White,
    background = AppColors.bg,
    onBackground = AppColors.text,
    surface = AppColors.bgCard,
    onSurface = AppColors.text,
)

/**
 * App-wide Material3 theme. Maps the app's fixed dark palette onto a dark [MaterialTheme] so
 * any Material component composed under it picks up the brand colors instead of Material
 * defaults.
 */
@Composable
fun QuadaNorTheme(content: @Composable () -> Unit) {
    // Components outside this call do not get these colors.
    MaterialTheme(
        colorScheme = ColorScheme,
        content = content,
    )
}
