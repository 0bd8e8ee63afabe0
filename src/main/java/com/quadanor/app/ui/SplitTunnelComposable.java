package com.quadanor.app.ui;

import s0.m_2;

public final class SplitTunnelComposable implements E4.e_2 {
    public final int kind;
    public final E4.a_2 first;
    public final E4.a_2 second;
    public final int index;

    /**
     * Both screens receive navigate-back and retry in the same order. Kind 0 shows the biometric
     * lock screen and any other kind the split tunnel screen.
     */
    public SplitTunnelComposable(E4.a_2 onNavigateBack, E4.a_2 onRetry, int index, int kind) {
        this.kind = kind;
        this.first = onNavigateBack;
        this.second = onRetry;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        m_2 comp = (m_2) composer;
        int flags = (Integer) changed;
        switch (kind) {
            case 0:
                return BiometricLockScreenKt.invokeBiometricLockScreen(first, second, index, comp, flags);
            default:
                return SplitTunnelScreenKt.renderSplitTunnelScreen(first, second, index, comp, flags);
        }
    }
}
