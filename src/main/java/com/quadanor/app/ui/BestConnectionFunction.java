/*
 * Wraps a call to one of two connect-button composables so it can be passed where a two-argument
 * Kotlin function is expected. The constructor captures three flags, a callback and an int; invoke
 * takes the Composer and an Integer from its arguments and forwards them with the captured values.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Composable content lambda for the connect button; kind selects which variant.
public final class BestConnectionFunction implements Function2 {

    public final int kind;
    public final boolean first;
    public final boolean second;
    public final boolean third;
    public final Function0 callback;
    public final int source;

    /**
     * source is passed on unchanged as the int just before the Composer.
     */
    public BestConnectionFunction(boolean first, boolean second, boolean third, Function0 callback, int source, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                return BestConnectionScreenKt.connectButtonEntry(
                        first,
                        second, third, callback, source,
                        (Composer) arg1, (Integer) arg2);
            // Any kind other than 0 lands here, so connectButton is the fallback; both branches
            // pass identical arguments in identical order.
            default:
                return BestConnectionScreenKt.connectButton(
                        first, second, third, callback, source,
                        (Composer) arg1, (Integer) arg2);
        }
    }
}
