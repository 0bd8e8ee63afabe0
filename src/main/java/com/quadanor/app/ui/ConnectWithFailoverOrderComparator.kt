package com.quadanor.app.ui

import com.quadanor.app.api.ConfigRoute

/**
 * Orders failover routes by ascending `order`.
 */
internal class ConnectWithFailoverOrderComparator : Comparator<ConfigRoute> {
    /**
     * Ties return 0, so a stable sort keeps equal-order routes in their incoming order.
     */
    override fun compare(a: ConfigRoute, b: ConfigRoute): Int = compareValues(a.order, b.order)
}
