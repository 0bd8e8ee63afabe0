/*
 * Gives Compose layouts a centered, width-capped content wrapper and an inclusive check of a width
 * against Layout's expanded breakpoint.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Centers the content horizontally and caps its width at maxWidth.
@Composable
fun CenteredContent(maxWidth: Dp = Layout.contentMaxWidth, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Full width lets TopCenter center the capped inner box.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        Box(modifier = Modifier.widthIn(max = maxWidth)) {
            content()
        }
    }
}

/**
 * A width equal to the breakpoint counts as expanded.
 */
@Composable
fun isExpandedWidth(width: Dp): Boolean = width >= Layout.expandedBreakpoint
