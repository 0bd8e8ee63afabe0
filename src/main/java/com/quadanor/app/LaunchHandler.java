package com.quadanor.app;

import androidx.lifecycle.u_2;

import s0.F_2;
import s0.W_2;

/** One-argument callback: mode 0 captures a lifecycle owner and takes an F_2 value,
 *  any other mode captures a state and takes a string.
 */
public final class LaunchHandler implements E4.c_2 {
    /**
     * state holds a lifecycle owner in mode 0 and a state in mode 1. Each constructor fixes its
     * own mode, so the cast in invoke always matches.
     */
    public final int mode; public final Object state; public final MainActivity activity; public final String text;
    public final SessionPrefs prefs;

    public LaunchHandler(u_2 owner, MainActivity activity, String text, SessionPrefs prefs) { mode = 0; this.state = owner; this.activity = activity; this.text = text;
        this.prefs = prefs;
    }

    public LaunchHandler(SessionPrefs prefs, MainActivity activity, W_2 state, String text) { mode = 1; this.activity = activity; this.prefs = prefs; this.state = state; this.text = text;
    }

    /**
     * The argument must be an F_2 in mode 0 and a String in mode 1. Otherwise the cast throws.
     */
    @Override
    public final Object invoke(Object obj) { switch (mode) { case 0:
        return MainActivityContentKt.observeLifecycle((u_2) state, activity, text, prefs, (F_2) obj); default:
        MainContent.onNodeSelected(activity, prefs, (W_2) state, text, (String) obj); return kotlin.Unit.INSTANCE; } }
}
