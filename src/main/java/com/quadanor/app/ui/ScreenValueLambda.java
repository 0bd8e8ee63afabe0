/*
 * Captures a boxed Integer value and a flags value, and later renders either loadBars or loadLabel
 * from VpnScreenKt with them when invoked with a Composer and an Integer.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class ScreenValueLambda implements Function2 {
    public final int kind;
    public final Integer value;
    public final int flags;

    public ScreenValueLambda(Integer value, int flags, int kind) {
        this.kind = kind;
        this.value = value;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        // Kind 0 draws loadBars; any other kind falls to loadLabel.
        switch (kind) {
            case 0:
                return VpnScreenKt.loadBars(this.value, this.flags, composer, changed);
            default:
                return VpnScreenKt.loadLabel(this.value, this.flags, composer, changed);
        }
    }
}
