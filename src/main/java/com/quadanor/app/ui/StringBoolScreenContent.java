/*
 * Replays one of two composables taking a String and a flag: id 0 draws PlansScreenKt.featureRow,
 * any other id WalletScreensKt.restartRewardsRows, both returning Unit.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class StringBoolScreenContent implements Function2 {
    public final String text;
    public final boolean flag;
    public final int changed;
    public final int dispatchId;

    /**
     * The constructor takes dispatchId before the flag, while the callees take the flag right
     * after the text.
     */
    public StringBoolScreenContent(String str, int changed, int dispatchId, boolean flag) {
        this.dispatchId = dispatchId;
        this.text = str;
        this.flag = flag;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.dispatchId) {
            case 0:
                PlansScreenKt.featureRow(this.text, this.flag, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
            default:
                WalletScreensKt.restartRewardsRows(this.text, this.flag, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
