/*
 * Shares the captured SlotDto's code through DevicesScreensKt.shareSlotCode using the captured
 * Context; both branches do the same and return Unit.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;

import android.content.Context;

import com.quadanor.app.api.SlotDto;

public final class SlotActionSupplier implements Function0 {
    public final Context context;
    public final int dispatchId;
    public final SlotDto slot;

    public SlotActionSupplier(Context context, SlotDto slotDto, int dispatchId) {
        this.dispatchId = dispatchId;
        this.context = context;
        this.slot = slotDto;
    }

    @Override
    public final Object invoke() {
        // dispatchId does not change the effect; a null slot throws NullPointerException at
        // getCode in either branch.
        switch (this.dispatchId) {
            case 0:
                SlotDto slotDto = this.slot;
                DevicesScreensKt.shareSlotCode(this.context, slotDto.getCode()); return kotlin.Unit.INSTANCE;
            default:
                DevicesScreensKt.shareSlotCode(this.context, this.slot.getCode()); return kotlin.Unit.INSTANCE;
        }
    }
}
