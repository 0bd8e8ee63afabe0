/*
 * Replays one of two composables with a stored text and two callbacks: id 0 draws
 * DevicesScreensKt.slotQrDialog and returns Unit, any other id runs
 * SetPasswordScreenKt.invokeSetPasswordScreen and returns its result. The composer and flag word
 * come from each invoke call, while the rest is fixed at construction.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class PasswordContentLambda implements Function2 {
    public final String text;
    /**
     * Both actions go to either target in the same positions, so what each one does is decided by
     * the target.
     */
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final int changed;
    public final int dispatchId;

    public PasswordContentLambda(String str, Function0 primaryAction, Function0 secondaryAction, int changed, int dispatchId) {
        this.dispatchId = dispatchId;
        this.text = str;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.dispatchId) {
            case 0:
                DevicesScreensKt.slotQrDialog(this.text, this.primaryAction, this.secondaryAction, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
            default:
                return SetPasswordScreenKt.invokeSetPasswordScreen(this.text, this.primaryAction, this.secondaryAction, this.changed, (Composer) composer, ((Integer) changedFlags).intValue());
        }
    }
}
