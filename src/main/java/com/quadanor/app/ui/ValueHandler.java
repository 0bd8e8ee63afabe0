/*
 * Adapts a one-argument callback to a helper chosen by kind. Kind 0 casts the value to a List for
 * QrScannerDialogKt.onBarcodes, kind 2 sends a String to onDialogFieldChanged, and kind 1, like
 * every other value, sends a String to onProfileFieldChanged.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import java.util.List;

import androidx.compose.runtime.MutableState;

/**
 * One-argument lambda that passes the received value to the handler selected by
 * {@link #kind}.
 */
public final class ValueHandler implements Function1 {
    public final int kind;
    public final Function1 state;
    public final MutableState callback;

    public ValueHandler(Function1 state, MutableState callback, int kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
    }

    /**
     * Shortcut for kind 0. Its parameters come in the reverse order of the three-argument
     * constructor.
     */
    public ValueHandler(MutableState callback, Function1 state) {
        kind = 0;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                {
                    List list = (List) value;
                    QrScannerDialogKt.onBarcodes(callback, state, list); return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    // A value that is not a String throws ClassCastException, while a null passes
                    // the cast.
                    String text = (String) value;
                    return ScreensKt.onProfileFieldChanged(state, callback, text);
                }
            case 2:
                {
                    String text = (String) value;
                    return ScreensKt.onDialogFieldChanged(state, callback, text);
                }
            default:
                {
                    String text = (String) value;
                    return ScreensKt.onProfileFieldChanged(state, callback, text);
                }
        }
    }
}
