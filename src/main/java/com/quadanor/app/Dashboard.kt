/*
 * Turns the destination list held by MainActivityKt into typed tabs and supplies small pieces the
 * dashboard plugs into Compose: the tab icon, the side rail's content and the billing action.
 * dashboardTabs keeps the list's order, and selected tabs are stored by that order.
 */
package com.quadanor.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.coroutines.CoroutineScope
import s0.runComposable
import kotlin.coroutines.Continuation

/**
 * The dashboard's destinations (nav_vpn, nav_connection, nav_profile) as Kotlin reads them: the
 * list [MainActivityKt] builds once, each entry the label's string resource and its icon.
 */
@Suppress("UNCHECKED_CAST")
internal val NAV_DESTINATIONS: List<Pair<Int, ImageVector>>
    get() = MainActivityKt.NAV_DESTINATIONS as List<Pair<Int, ImageVector>>

/** One tab of the dashboard's bottom bar. */
internal class DashboardTab(val labelRes: Int, val icon: ImageVector)

/** The bottom bar's tabs, in [NAV_DESTINATIONS] order, so a tab's index is the stored tab index. */
internal fun dashboardTabs(): List<DashboardTab> = NAV_DESTINATIONS.map { (labelRes, icon) -> DashboardTab(labelRes, icon) }

/** A tab's icon; the label next to it names the tab, so the icon gets no description of its own. */
@Composable
internal fun dashboardIcon(icon: ImageVector) {
    // A null contentDescription leaves the icon out of the accessibility tree, so screen readers
    // announce the label alone.
    Icon(icon, contentDescription = null)
}

/** Content of the side rail in the expanded layout: the same destinations as the bottom bar. */
internal class TabRailContent(private val selectedTab: MutableIntState) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The rail's ColumnScope becomes the receiver, so NavigationRailContent runs inside the rail's
     * column and reads and writes the shared selectedTab holder.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) =
        runComposable(composer) { with(scope) { NavigationRailContent(selectedTab) } }
}

/** The profile tab's plan action: opens the billing portal for the session's token. */
internal class ProfileTokenJob(
    private val activity: MainActivity,
    private val tok: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each run calls billingPortalAction again with the token captured at construction, so a
     * different session needs a new instance.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.billingPortalAction(activity, tok)
}
