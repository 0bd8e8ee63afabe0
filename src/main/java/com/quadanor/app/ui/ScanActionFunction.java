/*
 * Wraps one of three row composables (a best-result card, a public IP row or a connection method
 * row) as a two-argument function that takes a Composer and an Integer. Two flags and an int are
 * stored typed. The fields first and fourth are untyped, their types depend on kind, and invoke
 * casts them back. The first constructor always sets kind 1 and takes the state before the string.
 */
package com.quadanor.app.ui;

import com.quadanor.app.connectiontest.ScanRow;
import com.quadanor.app.vpn.PublicIpModel;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Composable content lambda; kind selects which row is rendered.
public final class ScanActionFunction implements Function2 {

    public final int kind;
    public final Object first;
    public final boolean second;
    public final boolean third;
    public final Object fourth;
    public final int fifth;

    /**
     * This constructor is how kind 1 gets a String into fourth, as its invoke branch expects; the
     * general constructor types fourth as Function0.
     */
    public ScanActionFunction(boolean second, boolean third, PublicIpModel.State first, String fourth, int fifth) {
        this.kind = 1;
        this.second = second;
        this.third = third;
        this.first = first;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Kind 0 renders the best card, 1 the public IP row, and any other value the connection method
     * row. For kinds other than 1, fourth must be a Function0.
     */
    public ScanActionFunction(Object first, boolean second, boolean third, Function0 fourth, int fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                return BestConnectionScreenKt.bestCard(
                        (ScanRow) first, second, third,
                        (Function0) fourth, fifth,
                        (Composer) arg1, (Integer) arg2);
            case 1:
                return HomeComponentsKt.publicIpRowComposable(
                        second, third, (PublicIpModel.State) first,
                        (String) fourth, fifth,
                        (Composer) arg1, (Integer) arg2);
            default:
                // Any kind other than 0 and 1 lands here and casts first to ConnectionMethod.
                return VpnScreenKt.connectionMethodRow(
                        (ConnectionMethod) first, second, third,
                        (Function0) fourth,
                        fifth, (Composer) arg1, (Integer) arg2);
        }
    }
}
