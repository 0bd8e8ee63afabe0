/*
 * Runs the device transfer request and mirrors its outcome into the dialog states, returning the
 * resulting Result.
 */
package com.quadanor.app

import com.quadanor.app.api.ApiClient
import com.quadanor.app.api.transferDeviceCall
import com.quadanor.app.ui.appVersionName

/** Calls the device transfer endpoint for this device; on success stores the returned device id. */
internal suspend fun transferDevice(
    prefs: SessionPrefs,
    activity: MainActivity,
    token: String,
    showBoundElsewhere: androidx.compose.runtime.MutableState<Boolean>,
    boundElsewhereEmail: androidx.compose.runtime.MutableState<String?>,
    moveDeviceError: androidx.compose.runtime.MutableState<String?>,
    movingDevice: androidx.compose.runtime.MutableState<Boolean>,
) = runCatching {
    // Any exception thrown by the call becomes a failure instead of propagating.
    ApiClient.transferDeviceCall(
        fingerprint = prefs.deviceFingerprint,
        platform = "android",
        model = android.os.Build.MODEL,
        appVersion = appVersionName(activity),
        token = token,
    )
}.onSuccess {
    // The new id is written to both prefs and ApiClient.
    prefs.deviceId = it.device.id
    ApiClient.deviceId = it.device.id
    showBoundElsewhere.value = false
    boundElsewhereEmail.value = null
}.onFailure {
    // An exception without a message leaves the error null; the prompt closes on both paths, and
    // the trailing also clears movingDevice after either branch.
    moveDeviceError.value = it.message
    showBoundElsewhere.value = false
}.also { movingDevice.value = false }
