/*
 * Assembles the connection-method row: a HomeRow titled from a string resource, with carrier as
 * its subtitle, an icon in its leading slot via MethodIconContent, and the label plus spinner in
 * its trailing slot via MethodDetailsContent.
 */
package com.quadanor.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.quadanor.app.R

internal class MethodRowContent(
    private val carrier: String,
    private val showMethods: MutableState<Boolean>,
    private val methodIcon: ImageVector,
    private val methodTint: Color,
    private val selectedProtocol: String,
    private val methodColor: Color,
    private val connected: Boolean,
    private val state: State<VpnUiState>
) {
    @Composable
    operator fun invoke() {
        // Clicking goes through ClickAction, built with showMethods, which is mutable state
        // supplied by the caller.
        HomeRow(
            title = stringResource(R.string.home_connection_method),
            subtitle = carrier,
            onClick = ClickAction(23, showMethods) as () -> Unit,
            leading = { MethodIconContent(methodIcon, methodTint)() },
            trailing = { MethodDetailsContent(selectedProtocol, methodColor, connected, state)() },
        )
    }
}
