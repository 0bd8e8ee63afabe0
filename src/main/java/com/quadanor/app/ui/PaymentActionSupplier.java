/*
 * Runs one of two deferred actions on two untyped captures: id 0 shares a slot code String through
 * a Context, any other id writes a DetailedPayment into a MutableState.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;

import android.content.Context;

import com.quadanor.app.api.DetailedPayment;

import androidx.compose.runtime.MutableState;

public final class PaymentActionSupplier implements Function0 {
    public final Object first;
    public final Object second;
    public final int dispatchId;

    public PaymentActionSupplier(int dispatchId, Object first, Object second) {
        this.dispatchId = dispatchId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.dispatchId) {
            case 0:
                DevicesScreensKt.shareSlotCode((Context) this.first, (String) this.second); return kotlin.Unit.INSTANCE;
            // Here first is the value and second the state, so captures passed the other way round
            // throw ClassCastException.
            default:
                ((MutableState) this.second).setValue((DetailedPayment) this.first); return kotlin.Unit.INSTANCE;
        }
    }
}
