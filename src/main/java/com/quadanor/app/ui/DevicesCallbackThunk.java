package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import java.util.List;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

// One-argument callback; kind selects the handler the stored values and argument go to.
public final class DevicesCallbackThunk implements Function1 {

    public final int kind;
    public final Object second;
    public final State first;
    public final Object third;

    /**
     * Takes second before first. kind picks the handler.
     */
    public DevicesCallbackThunk(Object second, State first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Always sets kind 1 for QR scanning. invoke casts all three fields back to MutableState.
     */
    public DevicesCallbackThunk(MutableState first, MutableState second, MutableState third) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object invoke(Object arg1) {
        // arg1 depends on kind: a Boolean for 0, a String for 1, a LazyListScope for 2 and a
        // DrawScope otherwise. A null Boolean throws on unboxing.
        switch (kind) {
            case 0:
                ScreensKt.toggleConnectionNotifications(
                        (CoroutineScope) second,
                        (MutableState) first,
                        (String) third,
                        ((Boolean) arg1).booleanValue()); return kotlin.Unit.INSTANCE;
            case 1:
                DevicesScreensKt.onQrScanned(
                        (MutableState) first, (MutableState) second, (MutableState) third,
                        (String) arg1); return kotlin.Unit.INSTANCE;
            case 2:
                SplitTunnelScreenKt.buildAppList(
                        (List) second,
                        (MutableState) first, (MutableState) third,
                        (androidx.compose.foundation.lazy.LazyListScope) arg1); return kotlin.Unit.INSTANCE;
            default:
                return WorldMapKt.drawMapCanvas(
                        (androidx.compose.ui.graphics.Path) second,
                        (State) first,
                        (State) third,
                        (DrawScope) arg1);
        }
    }
}
