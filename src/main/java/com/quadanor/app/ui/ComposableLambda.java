/*
 * Wraps one captured target and a changed mask as a Compose restart lambda. When the runtime calls
 * invoke with a Composer and an Integer of flags, kind picks which of six functions to rerun, and
 * the target is cast to the type that function takes.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import com.quadanor.app.api.UserNotification;
import com.quadanor.app.api.WalletItem;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Composable lambda that reruns the function selected by {@link #kind} for a single
 * captured target.
 */
public final class ComposableLambda implements Function2 {
    public final int kind;
    public final Object target;
    /**
     * Changed bits captured at construction and passed back unchanged on every rerun, separate
     * from the runtime flags given to invoke.
     */
    public final int changed;

    public ComposableLambda(int changed, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        int selected = kind;
        Composer runtimeComposer = (Composer) composer;
        // A null flags value throws NullPointerException on unboxing, and a target of the wrong
        // type for its kind throws ClassCastException in that case.
        int runtimeFlags = (Integer) changedFlags;
        switch (selected) {
            case 0:
                QrScannerDialogKt.rerunCameraPreview((Function1) target, changed, runtimeComposer, runtimeFlags); return kotlin.Unit.INSTANCE;
            case 1:
                return ScreensKt.speedTestScreen((VpnViewModel) target, changed, runtimeComposer, runtimeFlags);
            case 2:
                return ScreensKt.notificationItemContent((UserNotification) target, changed, runtimeComposer,
                        runtimeFlags);
            case 3:
                return ScreensKt.sectionCard((Function3) target, changed, runtimeComposer, runtimeFlags);
            case 4:
                return ThemeKt.restartAppTheme((Function2) target, changed, runtimeComposer, runtimeFlags);
            // Kind 5 and above, and negatives, rerun the wallet row and return Unit, as case 0
            // does.
            default:
                WalletScreensKt.restartWalletRow((WalletItem) target, changed, runtimeComposer,
                        runtimeFlags); return kotlin.Unit.INSTANCE;
        }
    }
}
