package com.quadanor.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.quadanor.app.api.LoginResponse
import com.quadanor.app.ui.VpnUiState
import kotlinx.coroutines.CoroutineScope

// INTERIM, to be deleted: the dashboard's body is BoxConstraintsFiller.kt, which draws MainContent.
// MainContent cannot compile until the tab screens it calls exist (VpnScreen, ProfileScreen and
// ConnectionScreen's helpers), so BoxConstraintsFiller.kt stays in tools/not-compiled.txt and this
// stand-in keeps the rest of the app running meanwhile: the bottom bar works, the tab area stays
// empty. When MainContent.kt compiles, delete this file and take BoxConstraintsFiller.kt off the list.
@Composable
internal fun BoxConstraintsFiller(
    expanded: Boolean,
    padding: PaddingValues,
    codeSession: Boolean,
    selectedTabDelegate: MutableIntState,
    activity: MainActivity,
    tok: String,
    prefs: SessionPrefs,
    vpnStateDelegate: State<VpnUiState>,
    uiScope: CoroutineScope,
    recentNodeIdDelegate: MutableState<String?>,
    showNotificationsDelegate: MutableState<Boolean>,
    sessionDelegate: MutableState<LoginResponse?>,
    languageDelegate: MutableState<String>,
    promoJustVerifiedDelegate: MutableState<Boolean>,
    showSplitTunnelDelegate: MutableState<Boolean>,
    devicesLimitPromptDelegate: MutableState<Boolean>,
    showDevicesSheetDelegate: MutableState<Boolean>,
    isVerifiedStateDelegate: MutableState<Boolean?>,
    biometricLockedDelegate: MutableState<Boolean>,
    showBoundElsewhereDelegate: MutableState<Boolean>,
    boundElsewhereEmailDelegate: MutableState<String?>,
    showRedeemDelegate: MutableState<Boolean>,
    redeemPrefillDelegate: MutableState<String?>,
    sawUnverifiedDelegate: MutableState<Boolean?>,
) {
    Box(Modifier.fillMaxSize().padding(padding))
}
