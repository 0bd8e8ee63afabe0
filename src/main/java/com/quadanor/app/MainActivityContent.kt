/*
 * Holds all dashboard state as remembered holders in one composable and runs the effects that keep
 * it in step with the session, the VPN state and the lifecycle. Each composition picks exactly one
 * screen from a when whose order is its priority. The callbacks are callable objects built from
 * the holders, and the top-level handlers below are what they run. signOut is the single reset
 * that returns the holders to their starting values, so a holder it does not reset carries over
 * into the next sign-in.
 */
package com.quadanor.app

import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.LoginResponse
import com.quadanor.app.ui.BiometricLockScreen
import com.quadanor.app.ui.LoginScreen
import com.quadanor.app.ui.OnboardingGateScreen
import com.quadanor.app.ui.SetPasswordScreen
import com.quadanor.app.ui.VpnUiState
import com.quadanor.app.ui.appVersionName
import com.quadanor.app.ui.composableSlot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The app's root. Shows what the stored session calls for, in this order: sign-in without a
 * session, the forced password change, onboarding (language after a self-registration, then the
 * e-mail check while unverified), the biometric lock, and otherwise the dashboard with its
 * dialogs. The states made here are handed down to the dashboard's pieces, which read and write
 * them through [MainActivityContent]'s accessors.
 */
@Composable
fun MainActivityContent(activity: MainActivity, prefs: SessionPrefs) {
    // Each holder reads prefs only when first composed; remember keeps it across recompositions,
    // so later prefs writes reach the screen only through writes to these holders.
    val session = remember { mutableStateOf(prefs.loadSession()) }
    val vpnState = activity.vpnVm.state.collectAsState()
    // Tab 0 is the first entry of NAV_DESTINATIONS, and signedIn puts the dashboard back there
    // after every sign-in.
    val selectedTab = remember { mutableIntStateOf(0) }
    val language = remember { mutableStateOf(prefs.language) }
    val recentNodeId = remember { mutableStateOf(prefs.recentNodeId) }
    val showNotifications = remember { mutableStateOf(false) }
    val showSplitTunnel = remember { mutableStateOf(false) }
    val devicesLimitPrompt = remember { mutableStateOf(false) }
    val showDevicesSheet = remember { mutableStateOf(false) }
    // Null while no session is known; the stored flag until the server says otherwise.
    val isVerifiedState = remember { mutableStateOf<Boolean?>(session.value?.let { prefs.isVerified }) }
    // The lock starts engaged only with a stored session and the lock enabled. signOut sets it
    // false, so a fresh sign-in in the same run lands on the dashboard without unlocking.
    val biometricLocked = remember { mutableStateOf(session.value != null && BiometricLock.isEnabled(activity)) }
    val showBoundElsewhere = remember { mutableStateOf(false) }
    val boundElsewhereEmail = remember { mutableStateOf<String?>(null) }
    val showRedeem = remember { mutableStateOf(false) }
    val redeemPrefill = remember { mutableStateOf<String?>(null) }
    val promoJustVerified = remember { mutableStateOf(false) }
    // True once this session was seen unverified, so a later verification is told apart from an
    // account that was verified all along.
    val sawUnverified = remember { mutableStateOf<Boolean?>(null) }
    // Read once, so completeOnboarding and markNewRegistration write both prefs and this holder to
    // keep them in step.
    val onboardingDone = remember { mutableStateOf(prefs.onboardingComplete) }
    val offerBiometric = remember { mutableStateOf(false) }
    val biometricNeedsEnrolment = remember { mutableStateOf(false) }
    // A non-null URL shows the update dialog; only checkForUpdate sets it, and openUpdateUrl or a
    // dismissal clears it.
    val updateUrl = remember { mutableStateOf<String?>(null) }
    val movingDevice = remember { mutableStateOf(false) }
    // A non-null message shows the move-device error dialog, and clearing it closes the dialog.
    val moveDeviceError = remember { mutableStateOf<String?>(null) }
    val uiScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    val current = session.value
    // tok keys several effects below, so a token change restarts them.
    val tok = current?.tokens?.accessToken ?: ""
    // Either source is enough. Example: isVerifiedState null after a cold start but
    // vpnState.isVerified true gives verified, and the e-mail gate is skipped.
    val verified = isVerifiedState.value == true || vpnState.value.isVerified

    // Session effects: each runs again when what it reads changes.
    LaunchedEffect(activity.bootstrapResult.value) { showBootstrapMessage(activity, activity.bootstrapResult.value) }
    // Runs on first composition and again whenever the access token changes.
    LaunchedEffect(tok) { syncSession(activity, prefs, session) }
    // Keyed on forceLogout, so it also runs once on first composition with the starting value and
    // again on each change.
    LaunchedEffect(vpnState.value.forceLogout) {
        forceLogoutRelogin(prefs, activity, vpnState, session, isVerifiedState, biometricLocked, showDevicesSheet,
            devicesLimitPrompt, showBoundElsewhere, boundElsewhereEmail, showRedeem, redeemPrefill,
            promoJustVerified, sawUnverified)
    }
    // A revoked device signs out as a forced logout does, and says why over the sign-in screen.
    LaunchedEffect(vpnState.value.unregistered) {
        // The early return makes the effect do nothing on first composition and whenever
        // unregistered is false or no message is set, so a sign-out happens only with a reason to
        // show.
        val why = vpnState.value.errorForRegister?.takeIf { vpnState.value.unregistered } ?: return@LaunchedEffect
        signOut(activity, prefs, isVerifiedState, biometricLocked, showDevicesSheet, devicesLimitPrompt, showBoundElsewhere,
            boundElsewhereEmail, showRedeem, redeemPrefill, promoJustVerified, sawUnverified, session)
        // Shown after signOut, so the message appears over the sign-in screen that the cleared
        // session brings back.
        Toast.makeText(activity, why, Toast.LENGTH_LONG).show()
    }
    // Keyed on both prompt flags, so a change in either restarts the effect.
    LaunchedEffect(vpnState.value.deviceLimitPrompt, vpnState.value.boundElsewherePrompt) {
        devicePrompts(activity, vpnState, devicesLimitPrompt, showDevicesSheet, boundElsewhereEmail, showBoundElsewhere)
    }
    // Keyed on the session as well, so a join code still pending from before sign-in is handled
    // again once a session exists.
    LaunchedEffect(activity.pendingJoinCode.value, current) {
        applyJoinCode(activity, activity.pendingJoinCode, session, redeemPrefill, showRedeem)
    }
    LaunchedEffect(activity.pendingReferralCode.value, current) {
        // The first argument is true only for a signed-in code session, and it is worked out again
        // whenever the code or the session changes.
        clearConsumedReferralCode(current != null && prefs.codeSession, activity, activity.pendingReferralCode)
    }
    LaunchedEffect(vpnState.value.isVerified) { verifiedStateCheck(prefs, vpnState) }
    // The Unit key runs the check once each time this content enters composition; any failure
    // inside ends it silently.
    LaunchedEffect(Unit) { checkForUpdate(activity, updateUrl) }
    // When the owner or the token changes, DisposableEffect disposes the previous result before
    // running again, so one observer at a time follows the current token.
    DisposableEffect(lifecycleOwner, tok,
        LaunchHandler(lifecycleOwner, activity, tok, prefs) as DisposableEffectScope.() -> DisposableEffectResult)

    // Order is priority, and a branch shows only when every earlier condition is false. Example:
    // an unverified account with the lock enabled sees the onboarding gate, because the lock
    // branch comes later.
    when {
        current == null -> LoginScreen(
            onLogin = { resp, code -> signedIn(prefs, resp, code, session, isVerifiedState, selectedTab) },
            onRegistered = MultiStateAction(prefs, activity, onboardingDone, 1) as () -> Unit,
            referralCode = activity.pendingReferralCode.value,
        )
        // The session is smart-cast non-null from here on, since the first branch took the null
        // case.
        current.mustChangePassword -> SetPasswordScreen(
            token = tok,
            onDone = ActionPair(prefs, session) as () -> Unit,
            onSignOut = SetupAction(activity, prefs, isVerifiedState, biometricLocked, showDevicesSheet,
                devicesLimitPrompt, showBoundElsewhere, boundElsewhereEmail, showRedeem, redeemPrefill,
                promoJustVerified, sawUnverified, session, 1) as () -> Unit,
        )
        !onboardingDone.value || !verified -> {
            // Set only while shown unverified; an account held here only by unfinished onboarding
            // leaves sawUnverified null.
            LaunchedEffect(verified) { if (!verified) sawUnverified.value = true }
            OnboardingGateScreen(
                email = current.email,
                token = tok,
                currentLanguage = language.value,
                isVerified = verified,
                skipLanguage = onboardingDone.value,
                onLanguageSelected = StringResultHandler(prefs, activity, language, 1) as (String) -> Unit,
                onLanguageStepDone = DeferredAction(prefs, activity, onboardingDone, language) as () -> Unit,
                onRefreshVerification = ActivityStateAction(activity, session, 1) as () -> Unit,
                onVerified = MultiStateAction(prefs, isVerifiedState, promoJustVerified) as () -> Unit,
                onSignOut = SetupAction(activity, prefs, isVerifiedState, biometricLocked, showDevicesSheet,
                    devicesLimitPrompt, showBoundElsewhere, boundElsewhereEmail, showRedeem, redeemPrefill,
                    promoJustVerified, sawUnverified, session, 0) as () -> Unit,
            )
        }
        biometricLocked.value -> BiometricLockScreen(
            onUnlock = MultiStateAction(uiScope, activity, biometricLocked, 0) as () -> Unit,
            onSignOut = SetupAction(activity, prefs, isVerifiedState, biometricLocked, showDevicesSheet,
                devicesLimitPrompt, showBoundElsewhere, boundElsewhereEmail, showRedeem, redeemPrefill,
                promoJustVerified, sawUnverified, session, 4) as () -> Unit,
        )
        else -> {
            // Keyed on tok: data loads and the lock offer is checked when the dashboard first
            // shows and after each token change, and offerBiometricLock returns at once after the
            // first answer.
            LaunchedEffect(tok) {
                activity.vpnVm.loadData(tok)
                offerBiometricLock(activity, offerBiometric, biometricNeedsEnrolment)
            }
            Box(Modifier.fillMaxSize()) {
                BoxWithConstraints(Modifier.fillMaxSize()) {
                    // prefs.codeSession is read again on every recomposition rather than held in a
                    // holder.
                    InnerBoxConstraints(selectedTab, activity, tok, vpnState, prefs, prefs.codeSession, uiScope,
                        recentNodeId, showNotifications, session, language, showSplitTunnel, devicesLimitPrompt,
                        showDevicesSheet, isVerifiedState, biometricLocked, showBoundElsewhere, boundElsewhereEmail,
                        showRedeem, redeemPrefill, promoJustVerified, sawUnverified)
                }
                // The banner slides down from above the top edge and back up when dismissed.
                AnimatedVisibility(
                    visible = vpnState.value.subscriptionExpired,
                    enter = slideInVertically(initialOffsetY = IntResultHandler(0) as (Int) -> Int),
                    exit = slideOutVertically(targetOffsetY = IntResultHandler(1) as (Int) -> Int),
                ) { ExpiredBannerContent(activity) }
            }
            // Placed after the Box, so the dialogs are composed over the dashboard content.
            DashboardDialogs(activity, prefs, uiScope, session, offerBiometric, biometricNeedsEnrolment, updateUrl,
                showBoundElsewhere, boundElsewhereEmail, movingDevice, moveDeviceError)
        }
    }
}

/** The dialogs the dashboard raises; each shows while its state is set. */
@Composable
private fun DashboardDialogs(
    activity: MainActivity,
    prefs: SessionPrefs,
    uiScope: CoroutineScope,
    session: MutableState<LoginResponse?>,
    offerBiometric: MutableState<Boolean>,
    biometricNeedsEnrolment: MutableState<Boolean>,
    updateUrl: MutableState<String?>,
    showBoundElsewhere: MutableState<Boolean>,
    boundElsewhereEmail: MutableState<String?>,
    movingDevice: MutableState<Boolean>,
    moveDeviceError: MutableState<String?>,
) {
    // A short alias for the singleton holder of the dialogs' fixed title, text and button content.
    val s = MainActivityComposableSingletons
    // Shown while the offer holder is true. The confirm and dismiss contents are where
    // enableBiometricLock or markBiometricOffered set the offered flag.
    if (offerBiometric.value) {
        AlertDialog(
            onDismissRequest = ActivityStateAction(activity, offerBiometric, 0) as () -> Unit,
            confirmButton = { EnableBiometricContent(activity, offerBiometric, composableSlot(s.lambda_7)) },
            dismissButton = { MarkBiometricContent(activity, offerBiometric, composableSlot(s.lambda_8)) },
            title = s.lambda_9 as @Composable () -> Unit,
            text = s.lambda_10 as @Composable () -> Unit,
        )
    }
    // Shown after offerBiometricLock found no enrolled biometrics; that path has already recorded
    // the offer as answered.
    if (biometricNeedsEnrolment.value) {
        AlertDialog(
            onDismissRequest = StateAction(13, biometricNeedsEnrolment) as () -> Unit,
            confirmButton = { BiometricSettingsPrompt(activity, biometricNeedsEnrolment) },
            dismissButton = { EnrolmentPrompt(biometricNeedsEnrolment) },
            title = s.lambda_13 as @Composable () -> Unit,
            text = s.lambda_14 as @Composable () -> Unit,
        )
    }
    // let hands the dialog a non-null URL, and a null holder shows nothing.
    updateUrl.value?.let { url ->
        AlertDialog(
            onDismissRequest = StateAction(14, updateUrl) as () -> Unit,
            confirmButton = { UpdateUrlPrompt(activity, url, updateUrl) },
            dismissButton = { UpdateDismissPrompt(updateUrl) },
            title = s.lambda_17 as @Composable () -> Unit,
            text = s.lambda_18 as @Composable () -> Unit,
        )
    }
    // The body reads the e-mail each recomposition, so a null e-mail still reaches
    // BoundElsewhereBody.
    if (showBoundElsewhere.value) {
        AlertDialog(
            onDismissRequest = StateAction(11, showBoundElsewhere) as () -> Unit,
            confirmButton = {
                MoveDeviceContent(uiScope, prefs, activity, movingDevice, session, showBoundElsewhere,
                    boundElsewhereEmail, moveDeviceError, composableSlot(s.lambda_2))
            },
            dismissButton = { BoundElsewhereDismiss(showBoundElsewhere, composableSlot(s.lambda_3)) },
            title = s.lambda_4 as @Composable () -> Unit,
            text = { BoundElsewhereBody(boundElsewhereEmail.value) },
        )
    }
    // The message is captured as err, so the text stays fixed while the dialog shows.
    moveDeviceError.value?.let { err ->
        AlertDialog(
            onDismissRequest = StateAction(12, moveDeviceError) as () -> Unit,
            confirmButton = { MoveDeviceErrorDismiss(moveDeviceError, composableSlot(s.lambda_5)) },
            title = s.lambda_6 as @Composable () -> Unit,
            text = { MoveDeviceErrorText(err) },
        )
    }
}

/**
 * Stores a new sign-in and opens the dashboard on its first tab. [code] is the activation code a
 * code sign-in used; it is kept for the silent sign-in after a forced logout.
 */
private fun signedIn(
    prefs: SessionPrefs,
    resp: LoginResponse,
    code: String?,
    session: MutableState<LoginResponse?>,
    isVerifiedState: MutableState<Boolean?>,
    selectedTab: MutableIntState,
) {
    prefs.saveSession(resp)
    // saveSession leaves the code-session fields alone.
    prefs.codeSession = code != null
    prefs.loginCode = code
    // The response's flag replaces whatever was stored; the holder is null only while there is no
    // session.
    isVerifiedState.value = resp.isVerified
    selectedTab.intValue = 0
    // Setting the session moves the root past LoginScreen. The password change or onboarding can
    // still come before the dashboard.
    session.value = resp
}

/**
 * Offers the biometric lock once per install: straight away when the device can authenticate,
 * or as the enrolment prompt when no fingerprint or face is set up yet.
 */
private fun offerBiometricLock(
    activity: MainActivity,
    offerBiometric: MutableState<Boolean>,
    biometricNeedsEnrolment: MutableState<Boolean>,
) {
    // Both flags live outside the session prefs, so after the first answer or enable this returns
    // at once, across sign-outs too.
    if (BiometricLock.isEnabled(activity) || BiometricLock.wasOffered(activity)) return
    // Results other than the two below, such as no hardware or unavailable, show nothing and leave
    // the offer unanswered, so the check repeats on later dashboard loads.
    when (BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
        // Only the dialog's handlers record an answer on this path.
        BiometricManager.BIOMETRIC_SUCCESS -> offerBiometric.value = true
        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
            // Asked once; the settings prompt is not repeated on every start.
            BiometricLock.setOffered(activity)
            setEnrolmentPromptVisible(biometricNeedsEnrolment, true)
        }
    }
}

/** Raises the update dialog when the server names a newer version than this build. */
private suspend fun checkForUpdate(activity: MainActivity, updateUrl: MutableState<String?>) {
    // Any exception from the fetch becomes null, and the check ends without a message.
    val config = runCatching { ApiClient.fetchAppConfig() }.getOrNull() ?: return
    val url = config.updateUrl ?: return
    val latest = config.latestVersion ?: return
    // All three steps must succeed: an update URL, a latest version, and a version newer than the
    // installed one.
    if (isNewerVersion(latest, appVersionName(activity))) setUpdateUrl(updateUrl, url)
}

/** Compares dotted versions number by number ("1.10" is newer than "1.9"); other text counts as 0. */
internal fun isNewerVersion(latest: String, installed: String): Boolean {
    // Parts that are not plain integers, such as "3-beta", become 0.
    val a = latest.split('.').map { it.toIntOrNull() ?: 0 }
    val b = installed.split('.').map { it.toIntOrNull() ?: 0 }
    // Missing parts count as 0, so "1.2" and "1.2.0" compare equal. Example: "2.0" against "1.9.9"
    // has d = 1 at index 0 and returns true.
    for (i in 0 until maxOf(a.size, b.size)) {
        val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
        if (d != 0) return d > 0
    }
    // Reached only when every part matches, so equal versions are not newer.
    return false
}

// ── State accessors ─────────────────────────────────────────────────────────────────────────

/**
 * Reads and writes of [MainActivityContent]'s state holders, as the compiled-form dashboard
 * ([MainContent]) makes them. Its holders are typed loosely there, so each accessor names the
 * value type the holder was made with.
 */
@Suppress("UNCHECKED_CAST")
internal object MainActivityContent {
    /**
     * These accessors take and return the same holders MainActivityContent created; none keeps
     * state of its own.
     */
    fun getSelectedTab(state: MutableIntState): Int = state.intValue
    /**
     * The value cast is checked, so a holder of another type throws ClassCastException when read
     * here.
     */
    fun getSession(state: State<*>): LoginResponse? = state.value as LoginResponse?
    fun getVpnState(state: State<*>): VpnUiState = state.value as VpnUiState
    fun getLanguage(state: State<*>): String = state.value as String
    fun getRecentNodeId(state: State<*>): String? = state.value as String?
    fun getShowSplitTunnel(state: State<*>): Boolean = state.value as Boolean
    /**
     * The generic cast is not checked at runtime, so a holder of another type accepts the Boolean
     * silently and fails later in whoever reads it with its own type.
     */
    fun setDevicesLimitPrompt(state: MutableState<*>, value: Boolean) { (state as MutableState<Boolean>).value = value }
    fun setLanguage(state: MutableState<*>, value: String) { (state as MutableState<String>).value = value }
    fun setRecentNodeId(state: MutableState<*>, value: String?) { (state as MutableState<String?>).value = value }
    fun setShowDevicesSheet(state: MutableState<*>, value: Boolean) { (state as MutableState<Boolean>).value = value }
    fun setShowNotifications(state: MutableState<*>, value: Boolean) { (state as MutableState<Boolean>).value = value }
    fun setShowSplitTunnel(state: MutableState<*>, value: Boolean) { (state as MutableState<Boolean>).value = value }

    /** [com.quadanor.app.signOut] with the holders in its parameter order. */
    fun signOut(
        activity: MainActivity, prefs: SessionPrefs, isVerifiedState: MutableState<*>, biometricLocked: MutableState<*>,
        showDevicesSheet: MutableState<*>, devicesLimitPrompt: MutableState<*>, showBoundElsewhere: MutableState<*>,
        boundElsewhereEmail: MutableState<*>, showRedeem: MutableState<*>, redeemPrefill: MutableState<*>,
        promoJustVerified: MutableState<*>, sawUnverified: MutableState<*>, session: MutableState<*>,
    ) = com.quadanor.app.signOut(activity, prefs, isVerifiedState as MutableState<Boolean?>, biometricLocked as MutableState<Boolean>,
        showDevicesSheet as MutableState<Boolean>, devicesLimitPrompt as MutableState<Boolean>,
        showBoundElsewhere as MutableState<Boolean>, boundElsewhereEmail as MutableState<String?>,
        showRedeem as MutableState<Boolean>, redeemPrefill as MutableState<String?>,
        promoJustVerified as MutableState<Boolean>, sawUnverified as MutableState<Boolean?>,
        session as MutableState<LoginResponse?>)
}

fun currentJoinCode(joinCode: MutableState<String?>): String? = joinCode.value
fun currentLogin(session: MutableState<LoginResponse?>): LoginResponse? = session.value
fun currentReferralCode(referralCode: MutableState<String?>): String? = referralCode.value
/**
 * Cleared together with showRedeem when the redeem dialog is dismissed.
 */
fun setRedeemPrefill(redeemPrefill: MutableState<String?>, value: String?) { redeemPrefill.value = value }
fun setShowRedeem(showRedeem: MutableState<Boolean>, value: Boolean) { showRedeem.value = value }
fun setBiometricLocked(biometricLocked: MutableState<Boolean>, value: Boolean) { biometricLocked.value = value }
fun setEnrolmentPromptVisible(biometricNeedsEnrolment: MutableState<Boolean>, value: Boolean) {
    biometricNeedsEnrolment.value = value
}
fun setUpdateUrl(updateUrl: MutableState<String?>, value: String?) { updateUrl.value = value }

/**
 * Signs out: stops the tunnel and the event stream, forgets the stored session (the install's
 * fingerprint, language and onboarding flag stay) and resets every dashboard state, which brings
 * back the sign-in screen. Every sign-out path of the app ends here.
 */
fun signOut(
    activity: MainActivity,
    prefs: SessionPrefs,
    isVerifiedState: MutableState<Boolean?>,
    biometricLocked: MutableState<Boolean>,
    showDevicesSheet: MutableState<Boolean>,
    devicesLimitPrompt: MutableState<Boolean>,
    showBoundElsewhere: MutableState<Boolean>,
    boundElsewhereEmail: MutableState<String?>,
    showRedeem: MutableState<Boolean>,
    redeemPrefill: MutableState<String?>,
    promoJustVerified: MutableState<Boolean>,
    sawUnverified: MutableState<Boolean?>,
    session: MutableState<LoginResponse?>,
) {
    // The tunnel and event stream stop before the session is forgotten, while they can still use
    // it.
    activity.vpnVm.signOut()
    prefs.clearSession()
    // clearSession drops the device id; ApiClient sends it as a header, so both are cleared.
    ApiClient.deviceId = prefs.deviceId
    // Null, not false, so the next session's verification starts unknown until signedIn sets it.
    isVerifiedState.value = null
    biometricLocked.value = false
    showDevicesSheet.value = false
    devicesLimitPrompt.value = false
    showBoundElsewhere.value = false
    boundElsewhereEmail.value = null
    showRedeem.value = false
    redeemPrefill.value = null
    promoJustVerified.value = false
    // Back to null, meaning not yet seen unverified; resetLoginState's false is cleared here too.
    sawUnverified.value = null
    // Clearing the session sends the root to LoginScreen on the next composition.
    session.value = null
}

// ── Handlers the compiled callbacks (StateAction, SetupAction, ...) run ─────────────────────

/**
 * While the app is in front, keeps the dashboard current: on each resume the status follows a
 * tunnel started or stopped outside the app, the unread count is fetched again and a device
 * removed elsewhere signs out.
 */
fun observeLifecycle(
    owner: LifecycleOwner,
    activity: MainActivity,
    token: String,
    prefs: SessionPrefs,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // Only ON_RESUME is handled; other events pass through unnoticed.
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            activity.vpnVm.syncWithRunningTunnel()
            // The unread count and the device check both need a signed-in token; the tunnel sync
            // above does not.
            if (token.isNotEmpty()) {
                activity.vpnVm.refreshUnreadCount(token)
                // The device check runs only once this install has a stored device id.
                if (prefs.deviceId != null) activity.vpnVm.enforceDeviceStillValid(token)
            }
        }
    }
    // addObserver replays events up to the owner's current state, so an owner that is already
    // resumed triggers the sync at once.
    owner.lifecycle.addObserver(observer)
    return LifecycleObserverDisposable(owner, observer)
}

/** Closes the split-tunnel sheet; a tunnel that is up reconnects so the new app list applies. */
fun reapplyIfConnected(
    showSplitTunnel: MutableState<Boolean>,
    recentNodeId: MutableState<String?>,
    activity: MainActivity,
    token: String,
) {
    showSplitTunnel.value = false
    // Without a recent node nothing is reapplied, and the sheet still closes.
    recentNodeId.value?.let { activity.vpnVm.reapplyProtocol(token, it) }
}

/** End of onboarding's language step: remembered, and the chosen language goes to the server. */
fun completeOnboarding(
    prefs: SessionPrefs,
    activity: MainActivity,
    onboardingDone: MutableState<Boolean>,
    language: MutableState<String>,
) {
    prefs.onboardingComplete = true
    onboardingDone.value = true
    // The holder is already true here, so the gate closes even while the language is still being
    // sent.
    activity.persistLanguage(language.value)
}

/** Verification arrived: remembered, and the promo sheet may follow once. */
fun completeVerification(
    prefs: SessionPrefs,
    isVerifiedState: MutableState<Boolean?>,
    promoJustVerified: MutableState<Boolean>,
) {
    prefs.isVerified = true
    isVerifiedState.value = true
    // promoJustVerified is what makes BoxConstraintsFiller choose AFTER_VERIFY for the promo
    // sheet.
    promoJustVerified.value = true
}

/** A new account starts onboarding; a referral code from a link was offered on its form. */
fun markNewRegistration(prefs: SessionPrefs, activity: MainActivity, onboardingDone: MutableState<Boolean>) {
    prefs.markNewRegistration()
    onboardingDone.value = false
    // Cleared because the registration form already used the code, so the friend-link sheet does
    // not offer it again.
    activity.pendingReferralCode.value = null
}

/** The password was changed on the forced-change screen. */
fun clearMustChangePassword(prefs: SessionPrefs, session: MutableState<LoginResponse?>) {
    prefs.mustChangePassword = false
    // copy keeps the rest of the session; with no session the holder stays null.
    session.value = session.value?.copy(mustChangePassword = false)
}

/** Unlock tapped on the biometric lock screen. */
fun launchCoroutine(scope: CoroutineScope, activity: MainActivity, biometricLocked: MutableState<Boolean>) {
    // Launched in the caller's scope, so the unlock attempt lives no longer than that scope.
    scope.launch { authenticateBiometric(activity, biometricLocked) }
}

/** Asks the server whether the session's account is verified now. */
fun refreshVerification(activity: MainActivity, session: MutableState<LoginResponse?>) {
    // Without a session or access token nothing is sent.
    session.value?.tokens?.accessToken?.let { activity.vpnVm.refreshVerification(it) }
}

/** The biometric offer was answered without enabling the lock. */
fun markBiometricOffered(activity: MainActivity, offerBiometric: MutableState<Boolean>) {
    BiometricLock.setOffered(activity)
    // Closing the dialog after recording the answer means offerBiometricLock will not raise it
    // again.
    offerBiometric.value = false
}

/**
 * Turns the lock on from the offer dialog and records the offer as answered. biometricLocked is
 * left unchanged, so the lock screen first appears on a later start, when that holder is set from
 * isEnabled.
 */
fun enableBiometricLock(activity: MainActivity, offerBiometric: MutableState<Boolean>) {
    BiometricLock.setEnabled(activity, true)
    BiometricLock.setOffered(activity)
    offerBiometric.value = false
}

/**
 * Hides the enrolment prompt before leaving the app. runCatching drops the failure if no activity
 * handles the security-settings intent.
 */
fun openSecuritySettings(activity: MainActivity, biometricNeedsEnrolment: MutableState<Boolean>) {
    setEnrolmentPromptVisible(biometricNeedsEnrolment, false)
    // The enrolment offer is not raised again after this, since offerBiometricLock already set the
    // offered flag.
    runCatching { activity.startActivity(android.content.Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS)) }
}

/**
 * The dialog closes even when no app can open the URL, because runCatching swallows
 * ActivityNotFoundException.
 */
fun openUpdateUrl(activity: MainActivity, url: String, updateUrl: MutableState<String?>) {
    runCatching { activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))) }
    setUpdateUrl(updateUrl, null)
}

/** Onboarding's language pick: stored, sent to the server and applied by recreating. */
fun applyLanguagePersist(prefs: SessionPrefs, activity: MainActivity, language: MutableState<String>, code: String) {
    language.value = code
    prefs.language = code
    // Recreating the activity runs attachBaseContext again, so the new language applies to every
    // resource.
    activity.applyLanguageAndRecreate(code)
}

/** A language pick kept on this install only, applied from the next start. */
fun applyLanguage(prefs: SessionPrefs, activity: MainActivity, language: MutableState<String>, code: String) {
    language.value = code
    // Not sent to the server, and the activity is not recreated, so screens already built keep the
    // old strings.
    prefs.language = code
}

/**
 * The promo sheet that followed a verification was closed: the flags that raised it are reset,
 * so it is not raised again in this session.
 */
fun resetLoginState(promoJustVerified: MutableState<Boolean>, sawUnverified: MutableState<Boolean?>) {
    promoJustVerified.value = false
    // False, not null, so the sawUnverified == true test fails and AFTER_VERIFY is not chosen
    // again in this session.
    sawUnverified.value = false
}
