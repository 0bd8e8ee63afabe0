/*
 * Wraps one of two onboarding step composables as a two-argument function that takes a Composer
 * and an Integer. Each constructor fixes kind and stores a column scope, a string, a callback, an
 * int and a second function. invoke casts that second function to Function0 for kind 0 or to
 * Function1 for kind 1, and forwards the rest unchanged.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.Composer;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Composable content lambda for the onboarding gate steps; kind selects the step.
public final class GateFunction implements Function2 {

    public final int kind;
    public final ColumnScope first;
    public final String text;
    public final Function0 callback;
    public final int index;
    /**
     * Holds a Function0 for kind 0 and a Function1 for kind 1. invoke casts it back by kind.
     */
    public final Function second;

    public GateFunction(ColumnScope first, String text, Function0 callback, Function0 second, int index) {
        this.kind = 0;
        this.first = first;
        this.text = text;
        this.callback = callback;
        this.second = second;
        this.index = index;
    }

    /**
     * The second and fourth parameters swap places relative to the kind 0 constructor, but both
     * constructors still store the Function0 in callback and the other function in second.
     */
    public GateFunction(ColumnScope first, String text, Function1 second, Function0 callback, int index) {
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
                return OnboardingGateScreenKt.renderVerifyStep(
                        first, text, callback,
                        (Function0) second, index,
                        (Composer) arg1, (Integer) arg2);
            default:
                return OnboardingGateScreenKt.renderLanguageStep(
                        first, text, (Function1) second,
                        callback, index,
                        (Composer) arg1, (Integer) arg2);
        }
    }
}
