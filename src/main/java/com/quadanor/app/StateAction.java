/*
 * Writes one fixed value into the captured state when invoked and returns Unit; the value depends
 * only on the mode.
 */
package com.quadanor.app;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

/**
 * Zero-argument callback that updates a single state; the mode picks
 * which update runs.
 */
public final class StateAction implements Function0 {
    public final int mode; public final MutableState state;

    public StateAction(int mode, MutableState state) { this.mode = mode; this.state = state;
    }

    /**
     * Modes 5 and 8 write true; modes 1, 4 and 12 write null; modes 0, 2, 3, 6, 7, 9, 10, 11 and
     * 13 write false; mode 14 or any value outside 0–13 falls to the default and writes null. For
     * example, mode 8 sets true and mode 20 sets null.
     */
    @Override
    public final Object invoke() { switch (mode) { case 0:
        state.setValue(false); return kotlin.Unit.INSTANCE; case 1:
        state.setValue(null); return kotlin.Unit.INSTANCE; case 2:
        state.setValue(false); return kotlin.Unit.INSTANCE; case 3:
        state.setValue(false); return kotlin.Unit.INSTANCE; case 4:
        state.setValue(null); return kotlin.Unit.INSTANCE; case 5:
        state.setValue(true); return kotlin.Unit.INSTANCE; case 6:
        state.setValue(false); return kotlin.Unit.INSTANCE; case 7:
        state.setValue(false); return kotlin.Unit.INSTANCE; case 8:
        state.setValue(true); return kotlin.Unit.INSTANCE; case 9:
        state.setValue(false); return kotlin.Unit.INSTANCE; case 10:
        state.setValue(false); return kotlin.Unit.INSTANCE; case 11:
        state.setValue(false); return kotlin.Unit.INSTANCE; case 12:
        state.setValue(null); return kotlin.Unit.INSTANCE; case 13:
        state.setValue(false); return kotlin.Unit.INSTANCE; default:
        state.setValue(null); return kotlin.Unit.INSTANCE; } }
}
