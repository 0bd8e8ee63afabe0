/*
 * Wraps two callbacks and an index as a Compose callback that shows one of two full screens.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SplitTunnelComposable implements Function2 {
    public final int kind;
    public final Function0 first;
    public final Function0 second;
    public final int index;

    public SplitTunnelComposable(Function0 onNavigateBack, Function0 onRetry, int index, int kind) {
        this.kind = kind;
        this.first = onNavigateBack;
        this.second = onRetry;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer comp = (Composer) composer;
        // Unboxing throws if changed is null or not an Integer.
        int flags = (Integer) changed;
        // Kind 0 shows the biometric lock screen and returns its result. Any other kind renders
        // the split tunnel screen and returns Unit. Both screens receive first and then second, in
        // constructor order.
        switch (kind) {
            case 0:
                return BiometricLockScreenKt.invokeBiometricLockScreen(first, second, index, comp, flags);
            default:
                SplitTunnelScreenKt.renderSplitTunnelScreen(first, second, index, comp, flags); return kotlin.Unit.INSTANCE;
        }
    }
}
