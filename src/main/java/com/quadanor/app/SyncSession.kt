package com.quadanor.app

import androidx.compose.runtime.MutableState
import com.quadanor.app.api.LoginResponse
import com.quadanor.app.push.PushTokens

/**
 * Re-register the device and restart the live stream for the current session's token.
 * Without a token the live stream is stopped.
 */
suspend fun syncSession(
    activity: MainActivity,
    prefs: SessionPrefs,
    session: MutableState<LoginResponse?>,
) {
    // Null when there is no session or it holds no tokens; either way the stream stops.
    val token = session.value?.tokens?.accessToken
    if (token != null) {
        // Reflect server verification immediately, then start the live stream.
        activity.vpnVm.seedVerified(prefs.isVerified)
        activity.vpnVm.startSse(token)
        // join() suspends until registration finishes, so the push token report always comes after
        // it.
        activity.vpnVm.registerDevice(token, false, false).join()
        // Report the push token to the backend from the Activity context.
        runCatching { PushTokens.reportCurrent(activity, token, prefs.deviceFingerprint) }
    } else {
        activity.vpnVm.stopSse()
    }
}
