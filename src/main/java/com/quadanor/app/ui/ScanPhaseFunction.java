/*
 * Wraps one of two scan card composables, a failed-result card or a progress card, as a
 * two-argument function. The untyped first holds the callback for kind 0 and the ScanPhase for
 * kind 1; invoke casts it back by kind and adds the Composer and Integer.
 */
package com.quadanor.app.ui;

import com.quadanor.app.connectiontest.ScanPhase;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Composable content lambda for scan cards; kind selects which card.
public final class ScanPhaseFunction implements Function2 {

    public final int kind;
    public final boolean flag;
    public final int index;
    public final Object first;

    public ScanPhaseFunction(boolean flag, Function0 callback, int index) {
        this.kind = 0;
        this.flag = flag;
        this.first = callback;
        this.index = index;
    }

    public ScanPhaseFunction(ScanPhase first, boolean flag, int index) {
        this.kind = 1;
        this.first = first;
        this.flag = flag;
        this.index = index;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                // The argument order here is index, flag, callback, the reverse of the kind 0
                // constructor.
                return BestConnectionScreenKt.failedCardEntry(
                        index, flag, (Function0) first,
                        (Composer) arg1, (Integer) arg2);
            default:
                return BestConnectionScreenKt.progressCard(
                        (ScanPhase) first, flag, index,
                        (Composer) arg1, (Integer) arg2);
        }
    }
}
