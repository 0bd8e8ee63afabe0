package com.quadanor.app.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.quadanor.app.R
import com.quadanor.app.api.APIPlan
import com.quadanor.app.api.ApiClient

/**
 * Activates [plan] for this device:
 *
 *  1. Confirms the account's subscription is active and belongs to [plan].
 *  2. Picks an auto-eligible node and creates a VPN config for it.
 *
 * On success records "success" on [paymentResult], stores the plan id in [currentPlanId]
 * and passes the plan name to [onPlanActivated]. Any failure (including an active
 * subscription on a different plan) is recorded after the `failed:` prefix.
 * [preparingFor] is cleared in both cases.
 */
internal suspend fun activatePlan(
    token: String,
    context: Context,
    plan: APIPlan,
    onPlanActivated: (String) -> Unit,
    paymentResult: MutableState<String?>,
    currentPlanId: MutableState<String?>,
    preparingFor: MutableState<String?>
) {
    // Every throw inside, including the error() calls below, becomes a failure whose message is
    // stored after "failed:".
    val result = runCatching {
        val subscription = ApiClient.fetchSubscriptionStatus(token)
        if (!subscription.isActive) error(context.getString(R.string.error_no_active_subscription_found))
        // The active subscription must be the one for this plan.
        if (subscription.planId != plan.id) {
            error(context.getString(R.string.error_already_on_paid_plan))
        }
        val nodes = ApiClient.fetchNodes(token)
        // pickAutoNode is tried first; if it returns null, the first auto-eligible node in list
        // order is used. An empty list or no eligible node fails.
        val autoNode = pickAutoNode(nodes) ?: nodes.firstOrNull { isAutoEligible(it) }
            ?: error(context.getString(R.string.error_no_vpn_servers_online))
        ApiClient.createVpnConfig(autoNode.id, subscription.id, "My Device", token)
    }
    result
        .onSuccess {
            paymentResult.value = "success"
            currentPlanId.value = plan.id
            onPlanActivated(plan.name)
        }
        .onFailure { paymentResult.value = "failed:${it.message}" }
    // Runs after either branch, so the preparing state is cleared on success and on failure.
    preparingFor.value = null
}
