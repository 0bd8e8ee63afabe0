/*
 * Replays ScreensKt.speedGaugeLambda with two stored floats, a colour long and a changed value,
 * taking the Composer and flag Integer from each invoke.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class SizedScreenContent implements Function2 {
    public final float primaryValue;
    public final long colorValue;
    public final float secondaryValue;
    public final int changed;

    /**
     * Constructor order is primary, secondary, changed, colour, while the call passes the colour
     * second.
     */
    public SizedScreenContent(float primaryValue, float secondaryValue, int changed, long colorValue) {
        this.primaryValue = primaryValue;
        this.colorValue = colorValue;
        this.secondaryValue = secondaryValue;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        return ScreensKt.speedGaugeLambda(this.primaryValue, this.colorValue, this.secondaryValue, this.changed, (Composer) composer, ((Integer) changedFlags).intValue());
    }
}
