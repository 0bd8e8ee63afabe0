/*
 * Handles one argument in one of three ways chosen by kind. Kind 0 labels a semantics receiver
 * with the held string. Kind 1 runs a held callback and ignores the argument. Any other kind
 * increments a held integer state.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.jvm.functions.Function0;

public final class PromoErrorHandler implements Function1 {
    public final int kind;
    public final Object payload;

    public PromoErrorHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object param) {
        switch (kind) {
            case 0:
                return PowerOrbKt.applyAccessibilityLabel((String) payload, (SemanticsPropertyReceiver) param);
            case 1:
                ((Function0) payload).invoke(); return kotlin.Unit.INSTANCE;
            default:
                // Kind 2 and any other value add one without reading the argument, so a count of 3
                // becomes 4.
                MutableIntState reload = (MutableIntState) payload; reload.setIntValue(reload.getIntValue() + 1); return kotlin.Unit.INSTANCE;
        }
    }
}
