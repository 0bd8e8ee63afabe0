/*
 * Adapts a two-argument Compose callback, taking a Composer and an Integer of change flags, into a
 * stepIndicator call that uses the three values held here.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class BooleanComposableAdapter implements Function2 {
    public final int kind;
    public final boolean flag;
    public final int index;

    public BooleanComposableAdapter(int kind, int index, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer comp = (Composer) composer;
        int flags = (Integer) changed;
        // The arguments go out as kind, flag, index, which is not the constructor's order of kind,
        // index, flag.
        return BestConnectionScreenKt.stepIndicator(kind, flag, index, comp, flags);
    }
}
