package com.quadanor.app;

import E4.a_2;

import s0.W_2;

/** Zero-argument callback; the mode picks which screen action runs with the captured values. */
public final class DeferredAction implements a_2 {
    /**
     * payload holds a String in mode 0 and a SessionPrefs in mode 1. The casts in invoke rely on
     * each constructor setting the matching mode.
     */
    public final int mode; public final Object payload; public final MainActivity activity; public final W_2 firstState;
    public final W_2 secondState;

    public DeferredAction(W_2 firstState, W_2 secondState, MainActivity activity, String text) { mode = 0; this.firstState = firstState; this.secondState = secondState;
        this.activity = activity;
        this.payload = text;
    }

    public DeferredAction(SessionPrefs prefs, MainActivity activity, W_2 firstState, W_2 secondState) { mode = 1; this.payload = prefs; this.activity = activity; this.firstState = firstState; this.secondState = secondState;
    }

    /**
     * Only mode 0 reapplies; any other mode completes onboarding.
     */
    @Override
    public final Object invoke() { switch (mode) { case 0:
        MainActivityContentKt.reapplyIfConnected(firstState, secondState, activity, (String) payload); return kotlin.Unit.INSTANCE; default:
        MainActivityContentKt.completeOnboarding((SessionPrefs) payload, activity, firstState, secondState); return kotlin.Unit.INSTANCE; } }
}
