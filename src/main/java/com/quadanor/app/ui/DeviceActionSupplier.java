/*
 * Stores the captured DeviceDto into the captured Compose MutableState when invoked; writing the
 * state lets readers of it recompose with the new device.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;

import com.quadanor.app.api.DeviceDto;

import androidx.compose.runtime.MutableState;

public final class DeviceActionSupplier implements Function0 {
    public final DeviceDto device;
    public final MutableState state;
    public final int dispatchId;

    public DeviceActionSupplier(DeviceDto deviceDto, MutableState composeState, int dispatchId) {
        this.dispatchId = dispatchId;
        this.device = deviceDto;
        this.state = composeState;
    }

    @Override
    public final Object invoke() {
        // Both branches are identical, so dispatchId never changes the effect and invoke always
        // returns Unit.
        switch (this.dispatchId) {
            case 0:
                this.state.setValue(this.device); return kotlin.Unit.INSTANCE;
            default:
                this.state.setValue(this.device); return kotlin.Unit.INSTANCE;
        }
    }
}
