/*
 * On invoke, writes the captured index into the integer state and returns Unit.
 */
package com.quadanor.app;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableIntState;

/** Zero-argument callback that selects a captured index in an integer state. */
public final class IndexedAction implements Function0 {
    public final int mode; public final int index; public final MutableIntState state;

    public IndexedAction(int index, MutableIntState state, int mode) { this.mode = mode; this.index = index; this.state = state;
    }

    /**
     * Both branches are the same, so the mode never changes the result: index 2 with any mode
     * leaves the state at 2.
     */
    @Override
    public final Object invoke() { switch (mode) { case 0:
        state.setIntValue(index); return kotlin.Unit.INSTANCE; default:
        state.setIntValue(index); return kotlin.Unit.INSTANCE; } }
}
