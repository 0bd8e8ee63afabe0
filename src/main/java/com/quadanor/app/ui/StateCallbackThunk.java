/*
 * Turns a one-argument callback into an update of two stored state holders, with kind choosing how
 * the argument is cast and which handler receives it.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import com.quadanor.app.speedtest.SpeedTestEngine;

import androidx.compose.runtime.MutableState;

// One-argument callback over two state holders; kind selects the handler.
public final class StateCallbackThunk implements Function1 {

    public final int kind;
    public final MutableState first;
    public final MutableState second;

    public StateCallbackThunk(MutableState first, MutableState second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object arg1) {
        // Kinds 0 to 2 expect a String argument.
        switch (kind) {
            case 0:
                first.setValue((String) arg1); second.setValue(null); return kotlin.Unit.INSTANCE;
            case 1:
                PromoCodeSheetContentKt.updateCode(
                        first, second, (String) arg1); return kotlin.Unit.INSTANCE;
            case 2:
                LoginScreenKt.updateUppercaseCode(
                        first, second, (String) arg1); return kotlin.Unit.INSTANCE;
            case 3:
                // Kind 3 expects a Boolean argument; a null argument throws NullPointerException
                // on unboxing.
                QrScannerDialogKt.onPermissionResult(
                        first, second, ((Boolean) arg1).booleanValue()); return kotlin.Unit.INSTANCE;
            case 4:
                // Kinds 4 and 5 both take a SpeedTestEngine.Progress; 4 goes to the finished
                // handler, and 5 or higher goes to the progress handler.
                ScreensKt.onSpeedTestFinished(
                        first, second, (SpeedTestEngine.Progress) arg1); return kotlin.Unit.INSTANCE;
            default:
                ScreensKt.onSpeedTestProgress(
                        first, second, (SpeedTestEngine.Progress) arg1); return kotlin.Unit.INSTANCE;
        }
    }
}
