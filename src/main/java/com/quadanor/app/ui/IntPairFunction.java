package com.quadanor.app.ui;

import s0.m_2;

// Composable content lambda taking one int; kind selects what is rendered.
public final class IntPairFunction implements E4.e_2 {

    public final int kind;
    public final int value;

    public IntPairFunction(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * value is the first argument for both kinds. Kind 0 renders the connected label and any other
     * value renders the chevron.
     */
    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                return BestConnectionScreenKt.connectedLabel(
                        value, (m_2) arg1, (Integer) arg2);
            default:
                return HomeComponentsKt.chevronComposable(
                        value, (m_2) arg1, (Integer) arg2);
        }
    }
}
