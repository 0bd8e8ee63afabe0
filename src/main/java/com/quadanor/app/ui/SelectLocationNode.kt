/*
 * A click handler that reports the bound node's id to the selection callback.
 */
package com.quadanor.app.ui

import com.quadanor.app.api.VpnNode

internal class SelectLocationNode(
    private val onSelect: (String) -> Unit,
    private val node: VpnNode,
) : () -> Unit {
    override operator fun invoke() = onSelect(node.id)
}
