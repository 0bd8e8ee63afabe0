/*
 * Gives one MutableState a no-argument action chosen by kind. Most kinds write a fixed null, false
 * or true, case 20 flips a boolean, and case 17 hands the state to a VpnScreenKt helper. The kind
 * picked where the action is built is the only thing that fixes what it does.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

/**
 * No-argument action that runs the reset or toggle helper selected by {@link #kind}
 * on a single captured state.
 */
public final class ResetAction implements Function0 {
    /**
     * Kinds 0 to 26 have their own cases. Anything else, negatives included, writes false as the
     * default does.
     */
    public final int kind;
    public final MutableState target;

    public ResetAction(int kind, MutableState target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // All helpers receive the same MutableState, so a mismatched kind compiles and runs without any
        // cast failure. Only the effect differs. Cases 11 and 12 turn settings on rather than
        // resetting them.
        switch (kind) {
            // Kinds 0 to 6 and 8 write null rather than false, so anything reading the state
            // afterwards sees null.
            case 0:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 1:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 2:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 3:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 4:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 5:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 6:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 7:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 8:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 9:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 10:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 11:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 12:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 13:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 14:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 15:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 16:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 17:
                // Returns the helper's result instead of Unit, the only case in this switch that
                // does.
                return VpnScreenKt.vpnScreenContent(target);
            case 18:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 19:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 20:
                // Treats anything other than Boolean TRUE as off. For example, true becomes false,
                // while false, null or any non-Boolean value becomes true.
                target.setValue(!Boolean.TRUE.equals(target.getValue())); return kotlin.Unit.INSTANCE;
            case 21:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 22:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 23:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 24:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 25:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 26:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            default:
                target.setValue(false); return kotlin.Unit.INSTANCE;
        }
    }
}
