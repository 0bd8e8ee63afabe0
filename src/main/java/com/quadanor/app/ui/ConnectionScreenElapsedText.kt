/*
 * Composable text that shows elapsedSeconds through formatHms; because the State value is read
 * inside invoke, the text recomposes when that state changes.
 */
package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ConnectionScreenElapsedText(
    private val stateDelegate: State<VpnUiState>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(formatHms(stateDelegate.value.elapsedSeconds))
    }
}
