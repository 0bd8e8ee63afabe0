/*
 * Turns a callback and a mutable state into a no-argument click handler, with kind choosing the
 * handler. Kinds 0 to 4 go to one of the slot menu actions on SlotMenuItems.Companion, and any
 * other kind runs logoutAndHide. invoke always returns Unit.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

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
        MutableState slot = this.slot;
        // Only 0 to 4 are matched exactly, so kind 5, or a negative value, falls to logoutAndHide.
        switch (kind) {
            case 0:
                SlotMenuItems.Companion.onShowQrClick(action, slot); return kotlin.Unit.INSTANCE;
            case 1:
                SlotMenuItems.Companion.onShareClick(action, slot); return kotlin.Unit.INSTANCE;
            case 2:
                SlotMenuItems.Companion.onRegenerateClick(action, slot); return kotlin.Unit.INSTANCE;
            case 3:
                SlotMenuItems.Companion.onDeleteClick(action, slot); return kotlin.Unit.INSTANCE;
            case 4:
                SlotMenuItems.Companion.onRevokeDeviceClick(action, slot); return kotlin.Unit.INSTANCE;
            default:
                LogoutButtonKt.logoutAndHide(action, slot); return kotlin.Unit.INSTANCE;
        }
    }
}
