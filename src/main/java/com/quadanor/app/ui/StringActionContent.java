/*
 * Replays one of seven composables that each take a String, one action and a changed value, with
 * the Composer and flag Integer supplied per invoke. dispatchId picks the target across the
 * devices, invite, VPN, password and wallet screens; ids 2 and 3 return the target's result, all
 * others return Unit.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class StringActionContent implements Function2 {
    public final String text;
    public final Function0 action;
    public final int changed;
    /**
     * Fixed at construction; it alone decides the target, since the other fields carry the same
     * types for every case.
     */
    public final int dispatchId;

    public StringActionContent(String str, Function0 action, int changed, int dispatchId) {
        this.dispatchId = dispatchId;
        this.text = str;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.dispatchId) {
            case 0:
                DevicesScreensKt.paymentsScreen(this.text, this.action, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
            case 1:
                InviteScreenKt.renderInviteScreen(this.text, this.action, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
            case 2:
                return VpnScreenKt.trialGraceBanner(this.text, this.action, this.changed, (Composer) composer, ((Integer) changedFlags).intValue());
            case 3:
                return ScreensKt.changePasswordDialog(this.text, this.action, this.changed, (Composer) composer, ((Integer) changedFlags).intValue());
            case 4:
                WalletScreensKt.restartSheetTitleBar(this.text, this.action, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
            case 5:
                WalletScreensKt.restartLoadFailed(this.text, this.action, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
            // Any id outside 0–5 reaches restartWalletScreen, so an unknown id draws the wallet
            // screen instead of failing.
            default:
                WalletScreensKt.restartWalletScreen(this.text, this.action, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
