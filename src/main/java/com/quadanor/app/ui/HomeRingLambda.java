/*
 * Captures an icon, a color and a flags value, and later renders either the home icon or the row
 * icon composable with them. kind makes the choice when the lambda is invoked with a Composer and
 * an Integer.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class HomeRingLambda implements Function2 {
    public final int kind;
    public final androidx.compose.ui.graphics.vector.ImageVector icon;
    public final int flags;
    /**
     * Kept as a long and forwarded to both composables without conversion.
     */
    public final long color;

    public HomeRingLambda(androidx.compose.ui.graphics.vector.ImageVector icon, long color, int flags, int kind) {
        this.kind = kind;
        this.icon = icon;
        this.color = color;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only kind 0 picks homeIconComposable; every other kind, not just 1, uses
        // rowIconComposable.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return HomeComponentsKt.homeIconComposable(this.icon, this.color, this.flags, composer, intValue);
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return HomeComponentsKt.rowIconComposable(this.icon, this.color, this.flags, composer, intValue2);
            }
        }
    }
}
