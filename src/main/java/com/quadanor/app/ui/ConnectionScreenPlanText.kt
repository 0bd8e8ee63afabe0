/*
 * Single-line plan label that is cut with an ellipsis when it is too long.
 */
package com.quadanor.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextOverflow

internal class ConnectionScreenPlanText(
    private val productLabelDelegate: MutableState<String?>,
    private val stateDelegate: State<VpnUiState>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Falls back from the product label to the state's planName, then to a dash; for example,
        // a null label with planName "Pro" shows Pro.
        Text(
            text = productLabelDelegate.value
                ?: stateDelegate.value.planName
                ?: "—",
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
