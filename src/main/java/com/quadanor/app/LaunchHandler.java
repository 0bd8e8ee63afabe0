package com.quadanor.app;

import androidx.lifecycle.LifecycleOwner;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;

/** One-argument callback: mode 0 captures a lifecycle owner and takes an F_2 value,
 *  any other mode captures a state and takes a string.
 */
public final class LaunchHandler implements Function1 {
    /**
     * state holds a lifecycle owner in mode 0 and a state in mode 1. Each constructor fixes its
     * own mode, so the cast in invoke always matches.
     */
    public final int mode; public final Object state; public final MainActivity activity; public final String text;
    public final SessionPrefs prefs;

    public LaunchHandler(LifecycleOwner owner, MainActivity activity, String text, SessionPrefs prefs) { mode = 0; this.state = owner; this.activity = activity; this.text = text;
        this.prefs = prefs;
    }

    public LaunchHandler(SessionPrefs prefs, MainActivity activity, MutableState state, String text) { mode = 1; this.activity = activity; this.prefs = prefs; this.state = state; this.text = text;
    }

    /**
     * The argument must be a DisposableEffectScope in mode 0 and a String in mode 1. Otherwise the cast throws.
     */
    @Override
    public final Object invoke(Object obj) { switch (mode) { case 0:
        return MainActivityContentKt.observeLifecycle((LifecycleOwner) state, activity, text, prefs, (DisposableEffectScope) obj); default:
        MainContent.onNodeSelected(activity, prefs, (MutableState) state, text, (String) obj); return kotlin.Unit.INSTANCE; } }
}
