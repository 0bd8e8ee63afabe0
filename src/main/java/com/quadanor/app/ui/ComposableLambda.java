package com.quadanor.app.ui;

import E4.c_2;

import com.quadanor.app.api.UserNotification;
import com.quadanor.app.api.WalletItem;

import s0.m_2;

/**
 * Composable lambda that reruns the function selected by {@link #kind} for a single
 * captured target.
 */
public final class ComposableLambda implements E4.e_2 {
    public final int kind;
    public final Object target;
    public final int changed;

    /**
     * The argument order is changed, kind, target, which differs from the field order.
     */
    public ComposableLambda(int changed, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        int selected = kind;
        m_2 runtimeComposer = (m_2) composer;
        int runtimeFlags = (Integer) changedFlags;
        // target is cast to the type the selected function expects. A kind that does not match the
        // captured target throws ClassCastException.
        switch (selected) {
            case 0:
                return QrScannerDialogKt.rerunCameraPreview((c_2) target, changed, runtimeComposer, runtimeFlags);
            case 1:
                return ScreensKt.speedTestScreen((VpnViewModel) target, changed, runtimeComposer, runtimeFlags);
            case 2:
                return ScreensKt.notificationItemContent((UserNotification) target, changed, runtimeComposer,
                        runtimeFlags);
            case 3:
                return ScreensKt.sectionCard((E4.f_2) target, changed, runtimeComposer, runtimeFlags);
            case 4:
                return ThemeKt.restartAppTheme((E4.e_2) target, changed, runtimeComposer, runtimeFlags);
            // Kind 5 and any other unlisted value end up here.
            default:
                return WalletScreensKt.restartWalletRow((WalletItem) target, changed, runtimeComposer,
                        runtimeFlags);
        }
    }
}
