/*
 * Orders the server's routes for one config and hands them, with that config's id, the protocol,
 * the speed-test host and the caller's options, to connectWithFailover.
 */
package com.quadanor.app.ui

import com.quadanor.app.api.ConfigRoutesResponse
import com.quadanor.app.api.VpnConfig
import kotlin.jvm.internal.Ref

/**
 * Only cfg.element's id is read, and only once, when this function runs.
 */
internal suspend fun VpnViewModel.connectOverRoutes(routes: ConfigRoutesResponse, cfg: Ref.ObjectRef<VpnConfig>, label: String, token: String, intent: Long, methodOverride: String?) {
    // Routes are tried by ascending order value, and sortedBy is stable, so ties keep the server's
    // order.
    val ordered = routes.routes.sortedWith(ConnectWithFailoverOrderComparator())
    connectWithFailover(ordered, cfg.element.id, label, routes.protocol, token, routes.speedTestHost, intent, methodOverride)
}
