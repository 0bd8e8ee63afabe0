/*
 * Wraps one of two int-taking composables, a connected label or a chevron, as a two-argument
 * function; invoke adds the Composer and Integer from its arguments.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

// Composable content lambda taking one int; kind selects what is rendered.
public final class IntPairFunction implements Function2 {

    public final int kind;
    public final int value;

    public IntPairFunction(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                return BestConnectionScreenKt.connectedLabel(
                        value, (Composer) arg1, (Integer) arg2);
            // Kind 0 selects connectedLabel; every other value falls through to chevronComposable.
            default:
                return HomeComponentsKt.chevronComposable(
                        value, (Composer) arg1, (Integer) arg2);
        }
    }
}
