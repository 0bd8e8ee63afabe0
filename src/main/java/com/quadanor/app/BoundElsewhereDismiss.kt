/*
 * Renders a text button with caller-supplied label content that closes the bound-elsewhere prompt
 * by setting its shared flag to false.
 */
package com.quadanor.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun BoundElsewhereDismiss(
    showBoundElsewhere: androidx.compose.runtime.MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit,
) {
    TextButton(
        onClick = remember { { showBoundElsewhere.value = false } },
        enabled = true,
        content = content,
    )
}
