package com.quadanor.app.ui

import com.quadanor.app.api.VpnNode

// Auto's choice of node, read by the VPN tab (the Auto item) and by VpnViewModel (loading and
// connecting). It sits apart from VpnScreen.kt so the view model builds without the tab's screen.

/** A node Auto may choose: one that is online. */
internal fun isAutoEligible(node: VpnNode): Boolean = node.isOnline

/** The eligible node the server scores best, the lighter load breaking ties; null when no node is scored. */
internal fun pickAutoNode(nodes: List<VpnNode>): VpnNode? =
    nodes.filter { isAutoEligible(it) && it.autoScore != null }
        .minWithOrNull(compareByDescending<VpnNode> { it.autoScore }.thenBy { it.load ?: Int.MAX_VALUE })
