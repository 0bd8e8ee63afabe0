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
     * The caller's types must match the mode: a C_2 as third for modes 0 and 3, and a SessionPrefs
     * for mode 1.
     */
    public MultiStateAction(Object third, MainActivity activity, Object second, int mode) { this.mode = mode; this.third = third; this.first = activity; this.second = second;
    }

    @Override
    public final Object invoke() { switch (mode) { case 0:
        return MainActivity$onCreate$1$1.launchCoroutine((CoroutineScope) third, (MainActivity) first, (MutableState) second); case 1:
        return MainActivity$onCreate$1$1.markNewRegistration((SessionPrefs) third, (MainActivity) first, (MutableState) second); case 2:
        return MainActivity$onCreate$1$1.completeVerification((SessionPrefs) third, (MutableState) second, (MutableState) first); case 3:
        return MainActivity$onCreate$1$1$23$1$2.launchActivityJob((CoroutineScope) third, (MainActivity) first, (String) second); default:
        return MainActivity$onCreate$1$1$46$2.openUpdateUrl((MainActivity) first, (String) third, (MutableState) second); } }
}
