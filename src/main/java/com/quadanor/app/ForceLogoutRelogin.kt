package com.quadanor.app

import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.LoginResponse
import com.quadanor.app.ui.VpnUiState
import com.quadanor.app.ui.appVersionName
import kotlinx.coroutines.CoroutineScope

/**
 * Reacciona a pd.forceLogout:
 *   1. forceLogout detectado → intentar re-login silencioso con el loginCode guardado
 *   2. Re-login OK → resetear el flag, seguir en la app con la sesión refrescada
 *   3. Re-login falla → logout limpio
 */
suspend fun CoroutineScope.forceLogoutRelogin(
    prefs: SessionPrefs,
    activity: MainActivity,
    vpnState: State<VpnUiState>,
    session: MutableState<LoginResponse?>,
    isVerifiedState: MutableState<Boolean?>,
    biometricLocked: MutableState<Boolean>,
    showDevicesSheet: MutableState<Boolean>,
    devicesLimitPrompt: MutableState<Boolean>,
    showBoundElsewhere: MutableState<Boolean>,
    boundElsewhereEmail: MutableState<String?>,
    showRedeem: MutableState<Boolean>,
    redeemPrefill: MutableState<String?>,
    promoJustVerified: MutableState<Boolean>,
    sawUnverified: MutableState<Boolean?>
) {
    val pd = vpnState.value
    if (!pd.forceLogout) return
    // No logout inmediato: intentar re-login silencioso si hay código de login guardado.
    val loginCode = if (prefs.codeSession) prefs.loginCode else null
    if (loginCode != null) {
        // runCatching turns any exception from codeLogin into null, so a failed refresh falls
        // through to sign-out instead of propagating.
        val resp = runCatching {
            ApiClient.codeLogin(
                email = session.value?.email.orEmpty(), code = loginCode,
                deviceId = prefs.deviceFingerprint,
                platform = "android",
                deviceName = Build.MODEL,
            )
        }.getOrNull()
        if (resp != null) {
            prefs.saveSession(resp)
            // Code-session fields are set again after saveSession so a later forced logout can
            // retry silently with the same code.
            prefs.codeSession = true
            prefs.loginCode = loginCode
            // The flag is consumed on both paths; left set, every later check would repeat the
            // re-login or sign-out.
            activity.vpnVm.consumeForceLogout()
            session.value = resp  // la sesión sigue activa, actualizar datos
            return
        }
    }
    // Re-login falló o no hay código: logout limpio.
    signOut(activity, prefs, isVerifiedState, biometricLocked, showDevicesSheet, devicesLimitPrompt,
        showBoundElsewhere, boundElsewhereEmail, showRedeem, redeemPrefill, promoJustVerified,
        sawUnverified, session)
    activity.vpnVm.consumeForceLogout()
}
