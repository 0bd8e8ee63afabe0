/*
 * Runs one of two activity actions when invoked and returns Unit: mode 0 clears the pending
 * referral code, and any other mode asks the VPN view model to dismiss its expired banner.
 */
package com.quadanor.app;

import kotlin.jvm.functions.Function0;

/** A nullary callback body needing only the enclosing activity. */
public final class ActivityAction implements Function0 {
    public final int mode; public final MainActivity activity;

    public ActivityAction(MainActivity activity, int mode) { this.mode = mode; this.activity = activity;
    }

    @Override
    public final Object invoke() { switch (mode) { case 0:
        activity.getPendingReferralCode().setValue(null); return kotlin.Unit.INSTANCE; default:
        activity.getVpnVm().dismissExpiredBanner(); return kotlin.Unit.INSTANCE; } }
}
