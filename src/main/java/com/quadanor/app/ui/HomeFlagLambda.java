/*
 * Captures the arguments for the notification bell composable and runs it later as a two-argument
 * function of a Composer and an Integer, the Integer being unboxed and passed last.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeFlagLambda implements Function2 {
    public final int count;
    public final boolean enabled;
    public final Function0 onClick;
    public final int flags;

    /**
     * Parameters arrive as count, flags, onClick, enabled but are forwarded as count, enabled,
     * onClick, flags.
     */
    public HomeFlagLambda(int count, int flags, Function0 onClick, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        Function0 onClick = this.onClick;
        int i = this.flags;
        return HomeComponentsKt.notificationBellComposable(this.count, this.enabled, onClick, i, composer, intValue);
    }
}
