/*
 * Writes the captured SlotDto into the captured Compose MutableState when invoked, so anything
 * reading that state recomposes with the slot.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;

import com.quadanor.app.api.SlotDto;

import androidx.compose.runtime.MutableState;

public final class SlotDeviceSupplier implements Function0 {
    public final SlotDto slot;
    public final MutableState state;
    public final int dispatchId;

    public SlotDeviceSupplier(SlotDto slotDto, MutableState composeState, int dispatchId) {
        this.dispatchId = dispatchId;
        this.slot = slotDto;
        this.state = composeState;
    }

    @Override
    public final Object invoke() {
        // All four branches are identical, so any dispatchId, including values outside 0–2, has
        // the same effect and returns Unit.
        switch (this.dispatchId) {
            case 0:
                this.state.setValue(this.slot); return kotlin.Unit.INSTANCE;
            case 1:
                this.state.setValue(this.slot); return kotlin.Unit.INSTANCE;
            case 2:
                this.state.setValue(this.slot); return kotlin.Unit.INSTANCE;
            default:
                this.state.setValue(this.slot); return kotlin.Unit.INSTANCE;
        }
    }
}
