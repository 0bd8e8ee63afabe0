package com.quadanor.app.ui;

import E4.c_2;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import java.util.List;

import s0.N0_2;
import s0.W_2;

// One-argument callback; kind selects the handler the stored values and argument go to.
public final class DevicesCallbackThunk implements c_2 {

    public final int kind;
    public final Object second;
    public final N0_2 first;
    public final Object third;

    /**
     * Takes second before first. kind picks the handler.
     */
    public DevicesCallbackThunk(Object second, N0_2 first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Always sets kind 1 for QR scanning. invoke casts all three fields back to W_2.
     */
    public DevicesCallbackThunk(W_2 first, W_2 second, W_2 third) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object invoke(Object arg1) {
        // arg1 depends on kind: a Boolean for 0, a String for 1, a c0.r_2 for 2 and a d_2
        // otherwise. A null Boolean throws on unboxing.
        switch (kind) {
            case 0:
                return ScreensKt$ProfileScreen$6$3.toggleConnectionNotifications(
                        (Q4.C_2) second,
                        (W_2) first,
                        (String) third,
                        ((Boolean) arg1).booleanValue());
            case 1:
                return DevicesScreensKt.onQrScanned(
                        (W_2) first, (W_2) second, (W_2) third,
                        (String) arg1);
            case 2:
                return SplitTunnelScreenKt.buildAppList(
                        (List) second,
                        (W_2) first, (W_2) third,
                        (androidx.compose.foundation.lazy.LazyListScope) arg1);
            default:
                return WorldMapKt.drawMapCanvas(
                        (androidx.compose.ui.graphics.Path) second,
                        (N0_2) first,
                        (N0_2) third,
                        (DrawScope) arg1);
        }
    }
}
