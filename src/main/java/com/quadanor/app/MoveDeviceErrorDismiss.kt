/*
 * Renders a button that dismisses the device move error by clearing the shared error message to
 * null; its click handler is remembered once.
 */
package com.quadanor.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun MoveDeviceErrorDismiss(
    moveDeviceError: androidx.compose.runtime.MutableState<String?>,
    content: @Composable RowScope.() -> Unit,
) {
    TextButton(
        onClick = remember { { moveDeviceError.value = null } },
        enabled = true,
        content = content,
    )
}
