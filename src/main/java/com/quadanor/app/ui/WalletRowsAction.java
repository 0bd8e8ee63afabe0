/*
 * Sets a boolean state to false and increments an integer state, and is used as a no-argument
 * callback.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import kotlin.jvm.functions.Function0;

public final class WalletRowsAction implements Function0 {
    public final int kind;
    public final MutableState state;
    public final MutableIntState vpn;

    public WalletRowsAction(MutableState state, MutableIntState vpn, int kind) {
        this.kind = kind;
        this.state = state;
        this.vpn = vpn;
    }

    @Override
    public final Object invoke() {
        // Both kinds do the same thing: the state becomes false, then the counter goes up by one,
        // for example from 0 to 1. At Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE.
        switch (kind) {
            case 0:
                state.setValue(false); vpn.setIntValue(vpn.getIntValue() + 1); return kotlin.Unit.INSTANCE;
            default:
                state.setValue(false); vpn.setIntValue(vpn.getIntValue() + 1); return kotlin.Unit.INSTANCE;
        }
    }
}
