package com.quadanor.app.ui;

import s0.W_2;

/**
 * Row menu callback. Kinds 0 to 4 map to the slot row actions; any other kind runs onLogout.
 */
public final class RowActionLambda implements E4.a_2 {
    public final int kind;
    public final E4.a_2 action;
    public final W_2 slot;

    public RowActionLambda(E4.a_2 action, W_2 slot, int kind) {
        this.kind = kind;
        this.action = action;
        this.slot = slot;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        E4.a_2 action = this.action;
        // action and slot reach every handler unchanged.
        W_2 slot = this.slot;
        switch (kind) {
            case 0:
                return DevicesScreensKt$SlotRow$1$1$2$3.onShowQrClick(action, slot);
            case 1:
                return DevicesScreensKt$SlotRow$1$1$2$3.onShareClick(action, slot);
            case 2:
                return DevicesScreensKt$SlotRow$1$1$2$3.onRegenerateClick(action, slot);
            case 3:
                return DevicesScreensKt$SlotRow$1$1$2$3.onDeleteClick(action, slot);
            case 4:
                return DevicesScreensKt$SlotRow$1$1$2$3.onRevokeDeviceClick(action, slot);
            default:
                return ScreensKt$ProfileScreen$14.onLogout(action, slot);
        }
    }
}
