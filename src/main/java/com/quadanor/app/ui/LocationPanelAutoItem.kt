/*
 * Renders the automatic entry at the top of a location list, followed by a divider. The node shown
 * is whatever pickAutoNode returns for the full node list. The entry counts as selected only when
 * the selected id is the literal "auto", not the picked node's id.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import com.quadanor.app.api.VpnNode

internal class LocationPanelAutoItem(
    private val nodes: List<VpnNode>,
    private val caNodes: List<VpnNode>,
    private val selectedNodeId: String,
    private val onSelect: (String) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(`$this$item`: LazyItemScope) {
        AutoLocationRow(
            node = pickAutoNode(nodes),
            caNodes = caNodes,
            selected = selectedNodeId == "auto",
            onClick = ResultAction(1, onSelect) as () -> Unit,
        )
        HorizontalDivider()
    }
}
