package com.quadanor.app.ui

import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.VpnConfig

/**
 * One fresh routes request for [cfg]; used by [VpnViewModel.fetchRoutesRecovering].
 */
internal suspend fun VpnViewModel.fetchRoutesFresh(
    cfg: VpnConfig, token: String, transportPref: String?
) = ApiClient.fetchConfigRoutes(token, cfg.id, transportPref)
