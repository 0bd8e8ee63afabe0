package com.quadanor.app.ui

import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.SubscriptionStatus
import com.quadanor.app.api.VpnNode

/**
 * The config-create step of [VpnViewModel.loadData].
 *
 * @param onlineNode The node to create the config on.
 * @param sub The active [SubscriptionStatus].
 * @param token The auth token.
 */
internal suspend fun VpnViewModel.loadDataCreateVpnConfig(
    onlineNode: VpnNode,
    sub: SubscriptionStatus,
    token: String
) =
    ApiClient.createVpnConfig(onlineNode.id, sub.id, "My Device", token)
