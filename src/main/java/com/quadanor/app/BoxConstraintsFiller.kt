package com.quadanor.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import com.quadanor.app.api.LoginResponse
import com.quadanor.app.ui.RedeemCodeDialog
import com.quadanor.app.ui.SplitTunnelScreen
import com.quadanor.app.ui.VpnUiState
import kotlinx.coroutines.CoroutineScope

/**
 * The dashboard's body inside the scaffold's [padding]: [MainContent] draws the side rail (in the
 * expanded layout) and the selected tab; the dashboard's sheets hang off the same states.
 * (The promo sheet after sign-in or verification joins here with its screen; payments open from the profile.)
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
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
    MainContent(
        expanded, selectedTabDelegate, activity, tok, vpnStateDelegate, prefs, codeSession, uiScope,
        recentNodeIdDelegate, showNotificationsDelegate,
        sessionDelegate, languageDelegate,
        showSplitTunnelDelegate, devicesLimitPromptDelegate,
        showDevicesSheetDelegate, isVerifiedStateDelegate,
        biometricLockedDelegate, showBoundElsewhereDelegate,
        boundElsewhereEmailDelegate, showRedeemDelegate,
        redeemPrefillDelegate, promoJustVerifiedDelegate,
        sawUnverifiedDelegate,
    ).invoke(padding, currentComposer, 0)

    if (showNotificationsDelegate.value) {
        ModalBottomSheet(onDismissRequest = StateAction(10, showNotificationsDelegate) as () -> Unit) {
            NotificationsSheetContent(tok, activity, showNotificationsDelegate)
        }
    }
    if (showDevicesSheetDelegate.value) {
        ModalBottomSheet(onDismissRequest = StateAction(0, showDevicesSheetDelegate) as () -> Unit) {
            DevicesSheetContent(prefs, tok, StateAction(0, showDevicesSheetDelegate) as () -> Unit, activity,
                devicesLimitPromptDelegate, showDevicesSheetDelegate, isVerifiedStateDelegate, biometricLockedDelegate,
                showBoundElsewhereDelegate, boundElsewhereEmailDelegate, showRedeemDelegate, redeemPrefillDelegate,
                promoJustVerifiedDelegate, sawUnverifiedDelegate, sessionDelegate)
        }
    }
    if (showSplitTunnelDelegate.value) {
        // A changed app list closes the sheet and reconnects a tunnel that is up (DeferredAction mode 0).
        ModalBottomSheet(onDismissRequest = { showSplitTunnelDelegate.value = false }) {
            SplitTunnelScreen({ showSplitTunnelDelegate.value = false },
                DeferredAction(showSplitTunnelDelegate, recentNodeIdDelegate, activity, tok) as () -> Unit)
        }
    }
    if (showRedeemDelegate.value) {
        // A join link's code (applyJoinCode) fills the field.
        RedeemCodeDialog(tok, prefs.deviceFingerprint, redeemPrefillDelegate.value ?: "") {
            showRedeemDelegate.value = false
            redeemPrefillDelegate.value = null
        }
    }
}
