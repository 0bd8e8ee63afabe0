/*
 * Composes the trailing part of the connection-method row: the method label in methodColor,
 * followed by a small amber spinner. Because state.value is read during composition, the spinner
 * appears or disappears as trafficVerified changes, while connected is a fixed value captured at
 * construction.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class MethodDetailsContent(
    private val selectedProtocol: String,
    private val methodColor: Color,
    private val connected: Boolean,
    private val state: State<VpnUiState>
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = methodLabel(selectedProtocol),
                color = methodColor,
            )
            // Spinner while connected but traffic through the tunnel is not yet verified.
            if (connected && !state.value.trafficVerified) {
                // Sized at 12dp with a thin stroke so it fits beside the label, and spacedBy(8.dp)
                // keeps it apart from the text.
                CircularProgressIndicator(
                    modifier = Modifier.size(12.dp),
                    color = AppColors.amber,
                    strokeWidth = 1.5.dp,
                )
            }
        }
    }
}
