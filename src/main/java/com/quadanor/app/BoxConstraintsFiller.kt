/*
 * Lays out the dashboard body and, from the same state holders, the sheets and dialogs drawn over
 * it. MainContent receives every holder and is then invoked with the padding. Each sheet shows
 * while its holder is true, and its callbacks are callable objects cast to plain function types.
 * Of the two promo sheets, a pending friend link wins over the offer. The redeem dialog reads its
 * prefill and clears it when dismissed.
 */
package com.quadanor.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.quadanor.app.api.LoginResponse
import com.quadanor.app.ui.DeferredScreenAction
import com.quadanor.app.ui.PromoCodeSheet
import com.quadanor.app.ui.PromoSheetMode
import com.quadanor.app.ui.RedeemOutcome
import com.quadanor.app.ui.RedeemCodeDialog
import com.quadanor.app.ui.SplitTunnelScreen
import com.quadanor.app.ui.VpnUiState
import kotlinx.coroutines.CoroutineScope

/**
 * The dashboard's body inside the scaffold's [padding]: [MainContent] draws the side rail (in the
 * expanded layout) and the selected tab; the dashboard's sheets hang off the same states.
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
    // MainContent returns a callable taking padding, composer and changed; passing currentComposer
    // runs it inside this composition, and a fresh callable is built on every recomposition.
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
        // The cast checks only that StateAction implements the zero-argument function interface;
        // if it does not, this line throws ClassCastException while composing.
        ModalBottomSheet(onDismissRequest = StateAction(10, showNotificationsDelegate) as () -> Unit) {
            NotificationsSheetContent(tok, activity, showNotificationsDelegate)
        }
    }
    if (showDevicesSheetDelegate.value) {
        // One StateAction shape serves both the sheet's own dismissal and the close callback
        // handed into its content, so both clear the same holder.
        ModalBottomSheet(onDismissRequest = StateAction(0, showDevicesSheetDelegate) as () -> Unit) {
            DevicesSheetContent(prefs, tok, StateAction(0, showDevicesSheetDelegate) as () -> Unit, activity,
                devicesLimitPromptDelegate, showDevicesSheetDelegate, isVerifiedStateDelegate, biometricLockedDelegate,
                showBoundElsewhereDelegate, boundElsewhereEmailDelegate, showRedeemDelegate, redeemPrefillDelegate,
                promoJustVerifiedDelegate, sawUnverifiedDelegate, sessionDelegate)
        }
    }
    if (showSplitTunnelDelegate.value) {
        // The same lambda goes to the sheet's dismissal and to the screen's onDismiss, so a
        // swipe-away and an explicit close both set the holder to false.
        val closeSplitTunnel = { MainActivityContent.setShowSplitTunnel(showSplitTunnelDelegate, false) }
        ModalBottomSheet(onDismissRequest = closeSplitTunnel) {
            // A changed app list closes the sheet and reconnects a tunnel that is up.
            SplitTunnelScreen(onDismiss = closeSplitTunnel,
                onChanged = DeferredAction(showSplitTunnelDelegate, recentNodeIdDelegate, activity, tok) as () -> Unit)
        }
    }
    // The promo sheet offers itself once per account that has neither used nor declined it: as the
    // verified welcome when this session saw the e-mail verified, else after sign-in; a friend's
    // link that arrives signed in brings its code. Closing it counts as declined.
    val ctx = LocalContext.current
    // With a different account the key of the next remember changes, so the offer decision is
    // worked out again for that user.
    val userId = sessionDelegate.value?.userId.orEmpty()
    // The decision is computed once per userId: a code session never gets the offer, and
    // PromoPrompts is not asked again until the user changes. After that, the holder given to
    // DeferredScreenAction decides whether the sheet is visible.
    val showPromoPrompt = remember(userId) { mutableStateOf(!codeSession && PromoPrompts.shouldOffer(ctx, userId)) }
    // Reading the activity's state here makes this function recompose when a referral code arrives
    // or is cleared.
    val friendCode = activity.pendingReferralCode.value
    // A pending friend code takes precedence: while it is set, the offer branch stays hidden even
    // when showPromoPrompt is true.
    if (friendCode != null) {
        PromoCodeSheet(tok, PromoSheetMode.FRIEND_LINK, friendCode,
            onDismiss = DeferredScreenAction(ctx, userId, ActivityAction(activity, 0), showPromoPrompt, 4) as () -> Unit,
            onApplied = ResultHandler(activity, userId, 0) as (RedeemOutcome.Applied) -> Unit)
    } else if (showPromoPrompt.value) {
        // Only a true sawUnverified counts: null (never seen unverified) and false (set by
        // resetLoginState) both lead to AFTER_LOGIN. Example: promoJustVerified false and
        // sawUnverified true gives AFTER_VERIFY.
        val justVerified = promoJustVerifiedDelegate.value || sawUnverifiedDelegate.value == true
        PromoCodeSheet(tok, if (justVerified) PromoSheetMode.AFTER_VERIFY else PromoSheetMode.AFTER_LOGIN,
            onDismiss = DeferredScreenAction(ctx, userId, ActionPair(promoJustVerifiedDelegate, sawUnverifiedDelegate, 0),
                showPromoPrompt, 4) as () -> Unit,
            onApplied = ResultHandler(activity, userId, 0) as (RedeemOutcome.Applied) -> Unit)
    }
    // A join link's code opens the redeem dialog with the code filled in; a redeemed code reloads the plan.
    if (showRedeemDelegate.value) {
        // A null prefill reaches the dialog as an empty string. Dismissing also clears the
        // prefill, so a later opening does not reuse an earlier join code.
        RedeemCodeDialog(tok, prefs.deviceFingerprint, redeemPrefillDelegate.value.orEmpty(),
            onRedeemed = StringAction(activity, tok, 0) as () -> Unit,
            onDismiss = {
                setShowRedeem(showRedeemDelegate, false)
                setRedeemPrefill(redeemPrefillDelegate, null)
            })
    }
}
