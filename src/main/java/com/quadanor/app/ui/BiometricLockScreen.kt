/*
 * A full-screen lock page in Compose. BiometricLockScreen passes its two callbacks to
 * invokeBiometricLockScreen, which wraps BiometricLockContent in a restart group and registers
 * SplitTunnelComposable to run it again. BiometricLockContent draws the icon, the two texts and
 * the two buttons. The screen itself performs no authentication: it only routes taps to onUnlock
 * and onSignOut, so the caller owns the prompt and decides when to remove the screen. The button
 * labels come from stored lambdas on ComposableSingletonsBiometricLockScreenKt.
 */
package com.quadanor.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadanor.app.R
import s0.runComposable

/**
 * Covers the app while the biometric lock is on: [onUnlock] asks for the fingerprint or face,
 * [onSignOut] leaves the account instead.
 */
@Composable
fun BiometricLockScreen(onUnlock: () -> Unit, onSignOut: () -> Unit) {
    // changed and force are both 0, so the first run starts with no flags set.
    invokeBiometricLockScreen(onUnlock, onSignOut, 0, currentComposer, 0)
}

/** Compiled-form entry of [BiometricLockScreen]; [SplitTunnelComposable] kind 0 re-enters it. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun invokeBiometricLockScreen(onUnlock: () -> Unit, onSignOut: () -> Unit, changed: Int, composer: Composer, force: Int): Any {
    // This is paired with endRestartGroup two lines below. runComposable sits between them so that
    // the lock content belongs to this group.
    val c = composer.startRestartGroup(-1874512305)
    runComposable(c) { BiometricLockContent(onUnlock, onSignOut) }
    // SplitTunnelComposable receives both callbacks, changed or 1 and kind 0. With the 0 passed
    // above, the re-run gets 1.
    c.endRestartGroup()?.updateScope(SplitTunnelComposable(onUnlock, onSignOut, changed or 1, 0) as (Composer, Int) -> Unit)
    return Unit
}

@Composable
private fun BiometricLockContent(onUnlock: () -> Unit, onSignOut: () -> Unit) {
    // Back would only reveal nothing behind the lock, so it is swallowed.
    BackHandler(enabled = true) {}
    // The button contents are read from this object rather than written inline, so the same lambda
    // instances are passed on every run.
    val labels = ComposableSingletonsBiometricLockScreenKt
    // The Surface fills the whole screen with AppColors.bg, so the lock covers whatever lies
    // beneath it.
    Surface(modifier = Modifier.fillMaxSize(), color = AppColors.bg) {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // contentDescription is null, so accessibility services skip the icon. The title text
            // below carries the meaning.
            Icon(Icons.Filled.Fingerprint, contentDescription = null, modifier = Modifier.size(56.dp), tint = AppColors.red)
            Text(stringResource(R.string.biometric_lock_title), color = AppColors.text, fontSize = 22.sp,
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text(stringResource(R.string.biometric_lock_subtitle), color = AppColors.muted, fontSize = 14.sp,
                textAlign = TextAlign.Center)
            Button(
                onClick = onUnlock,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.red),
                modifier = Modifier.fillMaxWidth().widthIn(max = Layout.formMaxWidth).height(48.dp),
                content = composableSlot(labels.lambda_1),
            )
            // TextButton draws no container, so sign-out sits lighter under the filled unlock
            // button.
            TextButton(onClick = onSignOut, content = composableSlot(labels.lambda_2))
        }
    }
}
