package com.quadanor.app.connectiontest

import kotlinx.serialization.Serializable

/** Just enough info about a target to both name it and know how to probe it. */
@Serializable
data class TargetNode(
    val nodeId: String,
    val name: String,
    val countryCode: String = "",
    val city: String? = null,
    val address: String,
    val methods: List<TargetMethod> = emptyList()
) {
    // Renders only the node id and the number of methods; the address is left out.
    override fun toString() = "TargetNode($nodeId, methods=${methods.size})"
}
