package com.quadanor.app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import s0.runComposable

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
    restartAppTheme(content, 0, currentComposer, 0)
}

/** Compiled-form entry of [QuadaNorTheme]; [ComposableLambda] (kind 4) re-enters it. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun restartAppTheme(content: @Composable () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    val c = composer.startRestartGroup(-1203454087)
    runComposable(c) { AppTheme(content) }
    c.endRestartGroup()?.updateScope(ComposableLambda(changed or 1, 4, content) as (Composer, Int) -> Unit)
    return Unit
}

@Composable
private fun AppTheme(content: @Composable () -> Unit) {
    // Components outside this call do not get these colors.
    MaterialTheme(
        colorScheme = ColorScheme,
        content = content,
    )
}
