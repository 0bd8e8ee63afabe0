/*
 * Defers a call into MainActivityContentKt with the captured activity and state until invoked,
 * then returns Unit.
 */
package com.quadanor.app;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

/** Zero-argument callback that passes the activity and one state to the
 *  action picked by the mode. */
public final class ActivityStateAction implements Function0 {
    public final int mode; public final MainActivity activity; public final MutableState state;

    public ActivityStateAction(MainActivity activity, MutableState state, int mode) { this.mode = mode; this.activity = activity; this.state = state;
    }

    /**
     * Modes 0 and 3 both call markBiometricOffered, mode 1 calls refreshVerification and mode 2
     * calls enableBiometricLock; mode 4 or any other value falls to openSecuritySettings, so an
     * unknown mode opens security settings rather than failing.
     */
    @Override
    public final Object invoke() { switch (mode) { case 0:
        MainActivityContentKt.markBiometricOffered(activity, state); return kotlin.Unit.INSTANCE; case 1:
        MainActivityContentKt.refreshVerification(activity, state); return kotlin.Unit.INSTANCE; case 2:
        MainActivityContentKt.enableBiometricLock(activity, state); return kotlin.Unit.INSTANCE; case 3:
        MainActivityContentKt.markBiometricOffered(activity, state); return kotlin.Unit.INSTANCE; default:
        MainActivityContentKt.openSecuritySettings(activity, state); return kotlin.Unit.INSTANCE; } }
}
