package com.quadanor.app.ui;

import E4.c_2;

import s0.m_2;

// Composable content lambda for the onboarding gate steps; kind selects the step.
public final class GateFunction implements E4.e_2 {

    public final int kind;
    public final b0.w_2 first;
    public final String text;
    public final E4.a_2 callback;
    public final int index;
    /**
     * Holds an E4.a_2 for kind 0 and a c_2 for kind 1. invoke casts it back by kind.
     */
    public final q4.e_2 second;

    public GateFunction(b0.w_2 first, String text, E4.a_2 callback, E4.a_2 second, int index) {
        this.kind = 0;
        this.first = first;
        this.text = text;
        this.callback = callback;
        this.second = second;
        this.index = index;
    }

    public GateFunction(b0.w_2 first, String text, c_2 second, E4.a_2 callback, int index) {
        this.kind = 1;
        this.first = first;
        this.text = text;
        this.second = second;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                // The verify step takes callback before second, and the language step takes second
                // before callback.
                return OnboardingGateScreenKt.renderVerifyStep(
                        first, text, callback,
                        (E4.a_2) second, index,
                        (m_2) arg1, (Integer) arg2);
            default:
                return OnboardingGateScreenKt.renderLanguageStep(
                        first, text, (c_2) second,
                        callback, index,
                        (m_2) arg1, (Integer) arg2);
        }
    }
}
