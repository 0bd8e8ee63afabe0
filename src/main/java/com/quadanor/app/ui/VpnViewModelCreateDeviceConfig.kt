/*
 * Asks the API to create a VPN config on one node, linked to the subscription's id and always
 * named "My Device".
 */
package com.quadanor.app.ui

import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.SubscriptionStatus
import com.quadanor.app.api.VpnConfig

/**
 * Only the id field of the subscription is used.
 */
internal suspend fun createDeviceConfig(
    nodeId: String,
    sub: SubscriptionStatus,
    token: String,
): VpnConfig =
    ApiClient.createVpnConfig(
        nodeId = nodeId,
        subscriptionId = sub.id,
        name = "My Device",
        token = token,
    )
