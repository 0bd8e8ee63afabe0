package com.quadanor.app;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

/**
 * Zero-argument callback holding three captured values whose types
 * depend on the mode; each mode casts them for its own action.
 */
public final class MultiStateAction implements Function0 {
    /**
     * first, second and third have no fixed types. Each constructor sets a layout, and invoke
     * casts according to the mode.
     */
    public final int mode; public final Object first; public final Object second;
    public final Object third;

    /**
     * Mode 4 stores the text in third and the activity in first, matching the casts in the default
     * branch.
     */
    public MultiStateAction(MainActivity activity, String text, MutableState state) { mode = 4;
        this.third = text;
        this.first = activity;
        this.second = state;
    }

    /**
     * The two states reach completeVerification in the order given here: second state first, then
     * the first state.
     */
    public MultiStateAction(SessionPrefs prefs, MutableState secondState, MutableState firstState) { mode = 2; this.third = prefs; this.second = secondState; this.first = firstState;
    }

    /**
     * The caller's types must match the mode: a CoroutineScope as third for modes 0 and 3, and a SessionPrefs
     * for mode 1.
     */
    public MultiStateAction(Object third, MainActivity activity, Object second, int mode) { this.mode = mode; this.third = third; this.first = activity; this.second = second;
    }

    @Override
    public final Object invoke() { switch (mode) { case 0:
        MainActivityContentKt.launchCoroutine((CoroutineScope) third, (MainActivity) first, (MutableState) second); return kotlin.Unit.INSTANCE; case 1:
        MainActivityContentKt.markNewRegistration((SessionPrefs) third, (MainActivity) first, (MutableState) second); return kotlin.Unit.INSTANCE; case 2:
        MainActivityContentKt.completeVerification((SessionPrefs) third, (MutableState) second, (MutableState) first); return kotlin.Unit.INSTANCE; case 3:
        MainContent.launchActivityJob((CoroutineScope) third, (MainActivity) first, (String) second); return kotlin.Unit.INSTANCE; default:
        MainActivityContentKt.openUpdateUrl((MainActivity) first, (String) third, (MutableState) second); return kotlin.Unit.INSTANCE; } }
}
