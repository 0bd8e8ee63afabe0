/*
 * A two-argument callback that casts both arguments to String and returns a value chosen by kind:
 * kind 0 returns false and every other kind returns Unit.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function2;

// Two-string callback; kind selects which screen handles the pair.
public final class StringPairFunction implements Function2 {

    public final int kind;

    public StringPairFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        // The casts run before the switch, so a non-String argument throws ClassCastException for
        // every kind.
        String a = (String) arg1;
        String b = (String) arg2;
        switch (kind) {
            case 0:
                return Boolean.FALSE;
            case 1:
                return kotlin.Unit.INSTANCE;
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
