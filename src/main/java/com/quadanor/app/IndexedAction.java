package com.quadanor.app;

import E4.a_2;

import s0.U_2;

/** Zero-argument callback that selects a captured index in an integer state. */
public final class IndexedAction implements a_2 {
    public final int mode; public final int index; public final U_2 state;

    public IndexedAction(int index, U_2 state, int mode) { this.mode = mode; this.index = index; this.state = state;
    }

    /**
     * Both modes receive the same index and state. They differ only in which screen's selectTab
     * runs.
     */
    @Override
    public final Object invoke() { switch (mode) { case 0:
        state.setIntValue(index); return kotlin.Unit.INSTANCE; default:
        state.setIntValue(index); return kotlin.Unit.INSTANCE; } }
}
