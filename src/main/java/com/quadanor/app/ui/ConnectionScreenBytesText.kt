/*
 * Composable text that shows a fixed byte count, formatted by formatBytes.
 */
package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ConnectionScreenBytesText(
    private val bytes: Long,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(formatBytes(bytes))
    }
}
