/*
 * Builds the location picker panel: a header row with a title and a close button, a divider, then
 * a scrolling list. The list starts with one recommended entry, which receives the CA node list,
 * the ordered nodes and the selection callback, and continues with one row per entry of nodes.
 * Each node row derives its protocol list from configs and its label from nodeDisplayName.
 * Selecting and dismissing are only reported through onSelect and onDismiss; the panel keeps no
 * state of its own.
 */
package com.quadanor.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.quadanor.app.R
import com.quadanor.app.api.VpnConfig
import com.quadanor.app.api.VpnNode
import com.quadanor.app.api.nodeDisplayName
import com.quadanor.app.ui.AppColors as C

/**
 * Content of the location panel: a header with a close button, followed by
 * a leading entry and one row per node.
 */
@Suppress("LongParameterList", "FunctionNaming")
@Composable
internal fun LocationPanelContent(
    nodes: List<VpnNode>,
    caNodes: List<VpnNode>,
    selectedNodeId: String?,
    onSelect: (VpnNode) -> Unit,
    orderedNodes: List<VpnNode>,
    configs: List<VpnConfig>,
    premiumEntitled: Boolean,
    onDismiss: () -> Unit,
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) makes the title take the width left after the button, so the close button
            // stays at the end of the row.
            Text(
                text = stringResource(R.string.location_choose_title),
                modifier = Modifier.weight(1f),
                color = C.text,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Tapping only calls onDismiss; hiding the panel is up to the caller.
            IconButton(onClick = onDismiss) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
        }
        // Separates the fixed header from the scrolling list below it.
        HorizontalDivider()
        LazyColumn {
            // The recommended entry is the list's first item, so it scrolls away with the node
            // rows instead of staying pinned.
            item {
                RecommendedLocationRow(
                    caNodes = caNodes,
                    orderedNodes = orderedNodes,
                    selectedNodeId = selectedNodeId,
                    onSelect = onSelect,
                )
            }
            // All node rows share one contentType so LazyColumn can reuse their compositions; with
            // no key given, rows are tracked by position.
            items(nodes, contentType = LocationPanelDefaultKey) { node ->
                val protocols = configs.filter { it.nodeId == node.id }
                    .map { it.resolvedProtocol }
                    .distinct()
                // caNodes is passed along with the node, so the label can depend on that list as
                // well as on the node.
                val displayName = nodeDisplayName(node, caNodes)
                // isSelected compares ids, so with a null selectedNodeId no row is marked
                // selected.
                LocationRow(
                    node = node,
                    displayName = displayName,
                    protocols = protocols,
                    isSelected = node.id == selectedNodeId,
                    premiumEntitled = premiumEntitled,
                    onClick = { onSelect(node) },
                )
                // Inset divider between rows.
                HorizontalDivider(modifier = Modifier.padding(start = 56.dp))
            }
        }
    }
}
