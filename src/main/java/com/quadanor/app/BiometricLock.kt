/*
 * Keeps two booleans in a SharedPreferences file of its own and turns the BiometricPrompt callback
 * API into one suspending call. The two flags are written independently: setEnabled does not mark
 * the offer answered, which is why enableBiometricLock calls both setters. authenticate suspends
 * until the first success or error callback and resumes at most once.
 */
package com.quadanor.app

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Biometric app lock: the system biometric prompt, and the two flags behind the offer dialog
 * ("lock enabled", "offer answered"). The flags live in their own prefs file, so signing out
 * (SessionPrefs.clearSession) does not reset them.
 */
object BiometricLock {
    private const val PREFS = "quadanor_biometric"
    private const val KEY_ENABLED = "lock_enabled"
    private const val KEY_OFFERED = "offer_answered"

    /**
     * MODE_PRIVATE limits the file to this app, and every accessor reopens it by the same name, so
     * all of them share one store.
     */
    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun setEnabled(ctx: Context, enabled: Boolean) {
        // apply updates the in-memory value at once and writes to disk in the background, so an
        // isEnabled call right after already returns the new value.
        prefs(ctx).edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    /** True once the user turned the lock on; the app then starts behind the lock screen. */
    fun isEnabled(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_ENABLED, false)

    /** True once the enable-lock offer was answered either way. */
    fun wasOffered(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_OFFERED, false)

    /** Records that the enable-lock offer was answered, so it is not shown again. */
    fun setOffered(ctx: Context) {
        // Only ever writes true, and nothing in this object clears the key, so an answered offer
        // stays answered for the install.
        prefs(ctx).edit().putBoolean(KEY_OFFERED, true).apply()
    }

    /**
     * Shows the biometric prompt over [activity]; true once the user authenticates, false when
     * the prompt ends any other way (cancel, lockout, no biometrics). A rejected finger or face
     * leaves the prompt open for another try.
     */
    suspend fun authenticate(activity: FragmentActivity, title: String, subtitle: String): Boolean =
        suspendCancellableCoroutine { cont ->
            val prompt = BiometricPrompt(
                activity,
                ContextCompat.getMainExecutor(activity),
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        // The isActive guard stops a late callback, one after cancellation or an
                        // earlier resume, from resuming a second time, which would throw.
                        if (cont.isActive) cont.resume(true)
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        // Every error ends in false, including a tap on the negative Cancel
                        // button, which the library reports as an error; the code and message are
                        // not kept.
                        if (cont.isActive) cont.resume(false)
                    }
                },
            )
            // Registered before the prompt opens, so cancelling the waiting coroutine also closes
            // the prompt on screen.
            cont.invokeOnCancellation { prompt.cancelAuthentication() }
            // With BIOMETRIC_WEAK alone and no device credential, the builder requires negative
            // button text, so the Cancel label cannot be left out.
            prompt.authenticate(
                BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                    .setNegativeButtonText(activity.getString(android.R.string.cancel))
                    .build()
            )
        }
}
