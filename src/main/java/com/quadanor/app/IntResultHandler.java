package com.quadanor.app;

import kotlin.jvm.functions.Function1;

/** One-argument callback over a boxed integer or byte; the mode picks the
 *  conversion that runs. */
public final class IntResultHandler implements Function1 {
    public final int mode;

    public IntResultHandler(int mode) { this.mode = mode;
    }

    /**
     * Modes 0 and 1 need an Integer; every other mode needs a Byte. The wrong boxed type throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) { switch (mode) { case 0:
        return -(Integer) obj; case 1:
        return -(Integer) obj; default:
        return PromoPrompts.toHex((Byte) obj); } }
}
