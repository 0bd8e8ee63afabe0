/*
 * Shows a device move error message as plain text.
 */
package com.quadanor.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun MoveDeviceErrorText(
    err: String,
) {
    Text(text = err)
}
