/*
 * Builds the dashboard screen inside a BoxWithConstraints scope. It measures the available width
 * once and uses that one flag both to size the bottom navigation labels and to lay out
 * BoxConstraintsFiller, which also gets the Scaffold's inner padding. Almost every parameter is a
 * state holder passed through unchanged to BoxConstraintsFiller, so the caller keeps ownership of
 * screen-level state while the hosted content reads and writes it. The selected tab index is the
 * one state also read here, to decide which navigation item is highlighted.
 */
package com.quadanor.app

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.quadanor.app.api.LoginResponse
import com.quadanor.app.ui.VpnUiState
import com.quadanor.app.ui.isExpandedWidth
import kotlinx.coroutines.CoroutineScope

// Dashboard scaffold; the bottom bar and the content both adapt to whether the available width is expanded.
@Composable
internal fun BoxWithConstraintsScope.InnerBoxConstraints(
    selectedTabDelegate: MutableIntState,
    activity: MainActivity,
    tok: String,
    vpnStateDelegate: State<VpnUiState>,
    prefs: SessionPrefs,
    codeSession: Boolean,
    uiScope: CoroutineScope,
    recentNodeIdDelegate: MutableState<String?>,
    showNotificationsDelegate: MutableState<Boolean>,
    sessionDelegate: MutableState<LoginResponse?>,
    languageDelegate: MutableState<String>,
    showSplitTunnelDelegate: MutableState<Boolean>,
    devicesLimitPromptDelegate: MutableState<Boolean>,
    showDevicesSheetDelegate: MutableState<Boolean>,
    isVerifiedStateDelegate: MutableState<Boolean?>,
    biometricLockedDelegate: MutableState<Boolean>,
    showBoundElsewhereDelegate: MutableState<Boolean>,
    boundElsewhereEmailDelegate: MutableState<String?>,
    showRedeemDelegate: MutableState<Boolean>,
    redeemPrefillDelegate: MutableState<String?>,
    promoJustVerifiedDelegate: MutableState<Boolean>,
    sawUnverifiedDelegate: MutableState<Boolean?>,
) {
    // maxWidth comes from the BoxWithConstraints scope, so the flag follows the incoming
    // constraints on each recomposition. Label size and content layout both depend on this single
    // value, so they cannot disagree about whether the width is expanded.
    val expanded = isExpandedWidth(maxWidth)
    // The padding the Scaffold hands to its content accounts for the bottom bar, and passing it on
    // to BoxConstraintsFiller keeps the content from being drawn under the navigation bar.
    Scaffold(
        bottomBar = {
            val compact = !expanded
            NavigationBar {
                // A tab's position in dashboardTabs() is its index: an item is selected when that
                // position equals selectedTabDelegate.intValue, so reordering the list changes
                // which tab a stored index points to. Labels stay on one unwrapped line and always
                // show. They are 9sp when the width is not expanded and 12sp when it is, so a
                // narrow phone shows 9sp labels under every icon.
                dashboardTabs().forEachIndexed { i, tab ->
                    NavigationBarItem(
                        selected = selectedTabDelegate.intValue == i,
                        onClick = IndexedAction(i, selectedTabDelegate, 0) as () -> Unit,
                        icon = { dashboardIcon(tab.icon) },
                        label = { Text(text = stringResource(tab.labelRes),
                            fontSize = if (compact) 9.sp else 12.sp,
                            maxLines = 1, softWrap = false) },
                        alwaysShowLabel = true,
                    )
                }
            }
        },
    ) { padding ->
        BoxConstraintsFiller(
            expanded,
            padding = padding,
            codeSession = codeSession,
            selectedTabDelegate = selectedTabDelegate,
            activity = activity,
            tok = tok,
            prefs = prefs,
            vpnStateDelegate = vpnStateDelegate,
            uiScope = uiScope,
            recentNodeIdDelegate = recentNodeIdDelegate,
            showNotificationsDelegate = showNotificationsDelegate,
            sessionDelegate = sessionDelegate,
            languageDelegate = languageDelegate,
            promoJustVerifiedDelegate = promoJustVerifiedDelegate,
            showSplitTunnelDelegate = showSplitTunnelDelegate,
            devicesLimitPromptDelegate = devicesLimitPromptDelegate,
            showDevicesSheetDelegate = showDevicesSheetDelegate,
            isVerifiedStateDelegate = isVerifiedStateDelegate,
            biometricLockedDelegate = biometricLockedDelegate,
            showBoundElsewhereDelegate = showBoundElsewhereDelegate,
            boundElsewhereEmailDelegate = boundElsewhereEmailDelegate,
            showRedeemDelegate = showRedeemDelegate,
            redeemPrefillDelegate = redeemPrefillDelegate,
            sawUnverifiedDelegate = sawUnverifiedDelegate,
        )
    }
}
