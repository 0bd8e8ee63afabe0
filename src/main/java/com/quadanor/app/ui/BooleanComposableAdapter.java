package com.quadanor.app.ui;

import s0.m_2;

public final class BooleanComposableAdapter implements E4.e_2 {
    public final int kind;
    public final boolean flag;
    public final int index;

    public BooleanComposableAdapter(int kind, int index, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.index = index;
    }

    /**
     * Kind is passed on as an argument rather than used to branch, so every kind renders the step
     * indicator.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        m_2 comp = (m_2) composer;
        int flags = (Integer) changed;
        return BestConnectionScreenKt.stepIndicator(kind, flag, index, comp, flags);
    }
}
