/*
 * Loads configs and nodes for a session and publishes them into _state, provisioning a first
 * config when the account has none. Configs, nodes and subscription status are fetched in turn,
 * and sessionEpoch is compared afterwards so that results from a superseded session are discarded.
 * With no configs, a node is picked, device registration is awaited, and loadDataRetryBlock's
 * block runs under withDeviceRetry before the list is fetched again. Any other failure ends the
 * load with an error message and loading cleared.
 */
package com.quadanor.app.ui

import com.quadanor.app.R
import com.quadanor.app.api.ApiClient
import kotlinx.coroutines.CancellationException

internal suspend fun VpnViewModel.loadDataBody(
    token: String,
    epoch: Int,
) {
    try {
        // A var, because it is replaced after provisioning.
        var configs = ApiClient.fetchConfigs(token)
        val nodes = ApiClient.fetchNodes(token)
        // A failed status fetch gives null, which skips auto-provisioning instead of failing the
        // whole load.
        val fetchedStatus = runCatching { ApiClient.fetchSubscriptionStatus(token) }
            .onFailure { if (it is CancellationException) throw it }.getOrNull()
        // Results are dropped if the session epoch changed while these requests were in flight.
        if (epoch != sessionEpoch) return

        fetchedStatus?.let { applySubscriptionStatus(it) }

        // With no configs, one is provisioned on an auto-eligible node, and only for an active
        // subscription.
        if (configs.isEmpty()) {
            // pickAutoNode's choice comes first; otherwise the first auto-eligible node in server
            // order is used, and null skips provisioning.
            val pick = pickAutoNode(nodes) ?: nodes.firstOrNull { isAutoEligible(it) }
            val sub = fetchedStatus
            if (pick != null && sub?.isActive == true) {
                when (awaitDeviceRegistration(token, forceRetry = false)) {
                    is DeviceRegistration.Registered, is DeviceRegistration.Failed -> {
                        // Provisioning errors are ignored; the config list fetched above is kept.
                        // A cancellation still ends the load.
                        runCatching {
                            val block = loadDataRetryBlock(pick, sub, token)
                            withDeviceRetry(token) { block() }
                            configs = ApiClient.fetchConfigs(token)
                        }.onFailure { if (it is CancellationException) throw it }
                    }
                    else -> Unit
                }
            }
        }

        // Checked again, since registration and provisioning also suspend.
        if (epoch != sessionEpoch) return
        _state.value =
            _state.value.copy(
                loading = false,
                configs = configs,
                nodes = nodes,
            )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it never becomes an error message in the state.
        throw e
    } catch (e: Exception) {
        // A failure from a superseded session is dropped, not shown.
        if (epoch != sessionEpoch) return
        _state.value =
            _state.value.copy(
                loading = false,
                error = e.message ?: locStr(R.string.error_generic),
            )
    }
}
