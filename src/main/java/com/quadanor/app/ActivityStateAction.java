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
     * Modes 0 and 3 both mark biometrics as offered, but through different handlers. Any value
     * above 3 opens the security settings.
     */
    @Override
    public final Object invoke() { switch (mode) { case 0:
        return MainActivity$onCreate$1$1.markBiometricOffered(activity, state); case 1:
        return MainActivity$onCreate$1$1.refreshVerification(activity, state); case 2:
        return MainActivity$onCreate$1$1$37.enableBiometricLock(activity, state); case 3:
        return MainActivity$onCreate$1$1$38.markBiometricOffered(activity, state); default:
        return MainActivity$onCreate$1$1$40.openSecuritySettings(activity, state); } }
}
