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
                return DevicesScreensKt$DevicesScreen$11$3.onAction(target);
            case 3:
                return DevicesScreensKt$DevicesScreen$14$3.onAction(target);
            case 4:
                return DevicesScreensKt$DevicesScreen$5$3$7.onAction(target);
            case 5:
                return DevicesScreensKt$DevicesScreen$6$3.onAction(target);
            case 6:
                return DevicesScreensKt$DevicesScreen$7$3.onAction(target);
            case 7:
                return DevicesScreensKt$DevicesScreen$8$3.onAction(target);
            case 8:
                return DevicesScreensKt$DevicesScreen$9$3.onAction(target);
            case 9:
                return DevicesScreensKt$PaymentsScreen$3$2.onAction(target);
            case 10:
                return DevicesScreensKt$RedeemCodeDialog$5$1$2.onAction(target);
            case 11:
                return DevicesScreensKt$SlotRow$1.onPrimaryAction(target);
            case 12:
                return DevicesScreensKt$SlotRow$1.onSecondaryAction(target);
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
                return ScreensKt$VpnScreen$3$1$2$1.onAction(target);
            case 23:
                return ScreensKt$VpnScreen$3$1$2$2.onAction(target);
            case 24:
                return WalletScreensKt$RewardsRows$9.onAction(target);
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
                return DevicesScreensKt.clearSelectedDevice(target);
        }
    }
}
