package com.quadanor.app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

/**
 * Row menu callback. Kinds 0 to 4 map to the slot row actions; any other kind runs onLogout.
 */
public final class RowActionLambda implements Function0 {
    public final int kind;
    public final Function0 action;
    public final MutableState slot;

    public RowActionLambda(Function0 action, MutableState slot, int kind) {
        this.kind = kind;
        this.action = action;
        this.slot = slot;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Function0 action = this.action;
        // action and slot reach every handler unchanged.
        MutableState slot = this.slot;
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
                LogoutButtonKt.logoutAndHide(action, slot); return kotlin.Unit.INSTANCE;
        }
    }
}
