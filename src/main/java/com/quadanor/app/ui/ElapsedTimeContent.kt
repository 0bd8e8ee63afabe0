/*
 * Shows state.value.elapsedSeconds through formatHms; reading state during composition refreshes
 * the text whenever that state changes.
 */
package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ElapsedTimeContent(private val state: State<VpnUiState>) {
    @Composable
    operator fun invoke() {
        Text(
            text = formatHms(state.value.elapsedSeconds),
        )
    }
}
