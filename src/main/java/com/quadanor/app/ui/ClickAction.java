/*
 * Turns an int kind and one MutableState into a click handler: invoke switches on kind and either
 * writes a constant (true, false or null) to the state or hands the state to a named helper. One
 * class backs many unrelated buttons, so only the kind chosen where it is built decides the
 * effect.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

/**
 * No-argument action that runs the handler selected by {@link #kind} on a single
 * captured state.
 */
public final class ClickAction implements Function0 {
    /**
     * Kinds 0 to 28 have their own cases. Any other value, negatives included, falls to the
     * default branch and writes null.
     */
    public final int kind;
    public final MutableState target;

    public ClickAction(int kind, MutableState target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Every branch takes the same MutableState, so a wrong kind raises no error; it just runs another
        // handler. Pairs such as 11 and 12, 13 and 14, or 18 and 19 call the primary and secondary
        // action of the same class. Swapping them silently swaps behaviour.
        switch (kind) {
            case 0:
                ConnectionScreenRowGroupContent.Companion.bestIntroShownAction(target); return kotlin.Unit.INSTANCE;
            case 1:
                ConnectionScreenRowGroupContent.Companion.speedTestShownAction(target); return kotlin.Unit.INSTANCE;
            // Cases 2, 3, 5, 8 and 9 write null, which is the same effect as the default branch.
            case 2:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 3:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 4:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 5:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 6:
                ClearRegenerateTargetContent.Companion.clearRegenerateTarget(target); return kotlin.Unit.INSTANCE;
            case 7:
                ClearDeleteTargetContent.Companion.clearDeleteTarget(target); return kotlin.Unit.INSTANCE;
            case 8:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 9:
                target.setValue(null); return kotlin.Unit.INSTANCE;
            case 10:
                ScannerDialogContent.Companion.openScanner(target); return kotlin.Unit.INSTANCE;
            case 11:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            // Unlike the plain writes around it, this passes false to the helper together with the
            // state, and the helper decides what to do with them.
            case 12:
                DevicesScreensKt.SlotRow1_clearFlag(target, false); return kotlin.Unit.INSTANCE;
            case 13:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 14:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 15:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 16:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 17:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 18:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 19:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 20:
                ProfileContactRowGroup.toggleFaq(target); return kotlin.Unit.INSTANCE;
            case 21:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            // Cases 22 and 23 return the helper's own result instead of Unit, so a caller that
            // reads the return value sees whatever the helper yields.
            case 22:
                return VpnScreenKt.openLocationPanel(target);
            case 23:
                return VpnScreenKt.openMethodPanel(target);
            case 24:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 25:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 26:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 27:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 28:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            default:
                target.setValue(null); return kotlin.Unit.INSTANCE;
        }
    }
}
