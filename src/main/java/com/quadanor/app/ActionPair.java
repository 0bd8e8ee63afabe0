package com.quadanor.app;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

/** Zero-argument callback over one state and a second value (another state or
 *  the session prefs); the mode picks the action.
 */
public final class ActionPair implements Function0 {
    /**
     * otherState is a state in modes 0 and 1 but a SessionPrefs in mode 2. Each cast in invoke
     * depends on this pairing.
     */
    public final int mode; public final MutableState state; public final Object otherState;

    public ActionPair(SessionPrefs prefs, MutableState state) { mode = 2; this.otherState = prefs; this.state = state;
    }

    /**
     * Only modes 0 and 1 fit this constructor. Any other value reaches the default branch, which
     * casts otherState to SessionPrefs.
     */
    public ActionPair(MutableState state, MutableState otherState, int mode) { this.mode = mode; this.state = state; this.otherState = otherState;
    }

    @Override
    public final Object invoke() { switch (mode) { case 0:
        MainActivityContentKt.resetLoginState(state, (MutableState) otherState); return kotlin.Unit.INSTANCE; case 1:
        MainActivityContentKt.resetLoginState(state, (MutableState) otherState); return kotlin.Unit.INSTANCE; default:
        MainActivityContentKt.clearMustChangePassword((SessionPrefs) otherState, state); return kotlin.Unit.INSTANCE; } }
}
