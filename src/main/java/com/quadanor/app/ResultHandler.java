package com.quadanor.app;

import com.quadanor.app.ui.RedeemOutcome;
import kotlin.jvm.functions.Function1;

/**
 * One-argument callback: mode 0 takes an applied redeem outcome,
 * any other mode takes an integer.
 */
public final class ResultHandler implements Function1 {
    public final int mode; public final MainActivity activity; public final String text;

    public ResultHandler(MainActivity activity, String text, int mode) { this.mode = mode; this.activity = activity; this.text = text;
    }

    /**
     * The argument's type follows the mode: RedeemOutcome.Applied for mode 0, Integer otherwise. A
     * mismatch throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) { switch (mode) { case 0:
        PromoPrompts.INSTANCE.markUsed(activity, text); return kotlin.Unit.INSTANCE; default:
        activity.getVpnVm().refreshUnreadCount(text); return kotlin.Unit.INSTANCE; } }
}
