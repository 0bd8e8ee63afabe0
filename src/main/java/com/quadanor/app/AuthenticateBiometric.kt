/*
 * Runs a biometric check with localized prompt text and lifts the lock flag only when the check
 * succeeds.
 */
package com.quadanor.app

import androidx.compose.runtime.MutableState

/** Prompt biometric unlock: authenticate to reveal the app. */
suspend fun authenticateBiometric(activity: MainActivity, biometricLocked: MutableState<Boolean>) {
    val title = activity.getString(R.string.biometric_lock_title)
    val sub = activity.getString(R.string.biometric_lock_subtitle)
    // When authenticate returns false the flag is left set, so the app stays locked.
    if (BiometricLock.authenticate(activity, title, sub)) setBiometricLocked(biometricLocked, false)
}
