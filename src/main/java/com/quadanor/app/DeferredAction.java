/*
 * Holds an activity, two states and one payload, then on invoke passes them to either
 * reapplyIfConnected or completeOnboarding and returns Unit.
 */
package com.quadanor.app;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

/** Zero-argument callback; the mode picks which screen action runs with the captured values. */
public final class DeferredAction implements Function0 {
    /**
     * The payload is a String in mode 0 and a SessionPrefs in mode 1; each constructor fixes the
     * mode that matches its payload type, so the casts in invoke hold.
     */
    public final int mode; public final Object payload; public final MainActivity activity; public final MutableState firstState;
    public final MutableState secondState;

    public DeferredAction(MutableState firstState, MutableState secondState, MainActivity activity, String text) { mode = 0; this.firstState = firstState; this.secondState = secondState;
        this.activity = activity;
        this.payload = text;
    }

    /**
     * The arguments come in a different order from the first constructor but fill the same fields.
     */
    public DeferredAction(SessionPrefs prefs, MainActivity activity, MutableState firstState, MutableState secondState) { mode = 1; this.payload = prefs; this.activity = activity; this.firstState = firstState; this.secondState = secondState;
    }

    @Override
    public final Object invoke() { switch (mode) { case 0:
        MainActivityContentKt.reapplyIfConnected(firstState, secondState, activity, (String) payload); return kotlin.Unit.INSTANCE; default:
        MainActivityContentKt.completeOnboarding((SessionPrefs) payload, activity, firstState, secondState); return kotlin.Unit.INSTANCE; } }
}
