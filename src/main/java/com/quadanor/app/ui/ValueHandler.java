package com.quadanor.app.ui;

import E4.c_2;

import java.util.List;

import s0.W_2;

/**
 * One-argument lambda that passes the received value to the handler selected by
 * {@link #kind}.
 */
public final class ValueHandler implements c_2 {
    public final int kind;
    public final c_2 state;
    public final W_2 callback;

    public ValueHandler(c_2 state, W_2 callback, int kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
    }

    /**
     * The parameter order is reversed, and kind is fixed to 0. The handler built here therefore
     * expects a barcode list.
     */
    public ValueHandler(W_2 callback, c_2 state) {
        kind = 0;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Case 0 casts the value to a List, and all other kinds cast it to a String. The caller
        // must pass whichever the chosen kind expects.
        switch (kind) {
            case 0:
                {
                    List list = (List) value;
                    return QrScannerDialogKt.onBarcodes(callback, state, list);
                }
            case 1:
                {
                    String text = (String) value;
                    return ScreensKt.onProfileFieldChanged(state, callback, text);
                }
            case 2:
                {
                    String text = (String) value;
                    return ScreensKt.onDialogFieldChanged(state, callback, text);
                }
            // Kind 3 and any other unlisted value handle a login field edit.
            default:
                {
                    String text = (String) value;
                    return ScreensKt.onLoginFieldEdited(state, callback, text);
                }
        }
    }
}
