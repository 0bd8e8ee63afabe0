/*
 * Composable text showing the transport name mapped through methodDisplayLabel.
 */
package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ConnectionScreenTransportText(
    private val transport: String,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(methodDisplayLabel(transport))
    }
}
