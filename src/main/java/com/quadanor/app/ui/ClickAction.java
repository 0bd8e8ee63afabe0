package com.quadanor.app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

/**
 * No-argument action that runs the handler selected by {@link #kind} on a single
 * captured state.
 */
public final class ClickAction implements Function0 {
    /**
     * Callers select behaviour by these numbers, so renumbering or inserting a case changes what
     * existing callers run.
     */
    public final int kind;
    public final MutableState target;

    public ClickAction(int kind, MutableState target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Every branch takes the same W_2, so a wrong kind raises no error; it just runs another
        // handler. Pairs such as 11 and 12, 13 and 14, or 18 and 19 call the primary and secondary
        // action of the same class. Swapping them silently swaps behaviour.
        switch (kind) {
            case 0:
                ConnectionScreenRowGroupContent.Companion.bestIntroShownAction(target); return kotlin.Unit.INSTANCE;
            case 1:
                ConnectionScreenRowGroupContent.Companion.speedTestShownAction(target); return kotlin.Unit.INSTANCE;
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
            case 12:
                DevicesScreensKt.SlotRow1_clearFlag(target, false); return kotlin.Unit.INSTANCE;
            case 13:
                target.setValue(true); return kotlin.Unit.INSTANCE;
            case 14:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 15:
                return ScreensKt$ProfileScreen$15.onAction(target);
            case 16:
                return ScreensKt$ProfileScreen$18.onAction(target);
            case 17:
                return ScreensKt$ProfileScreen$6$2.onAction(target);
            case 18:
                return ScreensKt$ProfileScreen$6$3.onPrimaryAction(target);
            case 19:
                return ScreensKt$ProfileScreen$6$3.onSecondaryAction(target);
            case 20:
                ProfileContactRowGroup.toggleFaq(target); return kotlin.Unit.INSTANCE;
            case 21:
                return ScreensKt$ProfileScreen$9.onAction(target);
            case 22:
                return VpnScreenKt.openLocationPanel(target);
            case 23:
                return VpnScreenKt.openMethodPanel(target);
            case 24:
                target.setValue(false); return kotlin.Unit.INSTANCE;
            case 25:
                return BestConnectionScreenKt.resetBestConnectionState(target);
            case 26:
                return ConnectionScreenKt.resetConnectionState(target);
            case 27:
                return ConnectionScreenKt.resetScanState(target);
            case 28:
                return ConnectionScreenKt.resetDialogState(target);
            // Kind 29 and any value above 28 or below 0 clear the selected device.
            default:
                target.setValue(null); return kotlin.Unit.INSTANCE;
        }
    }
}
