package com.quadanor.app.ui;

import E4.c_2;

public final class PromoErrorHandler implements c_2 {
    public final int kind;
    public final Object payload;

    public PromoErrorHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 0 applies a label taken from payload. Kind 1 passes a Throwable to payload. All other
     * kinds treat param as an applied redeem outcome.
     */
    @Override
    public final Object invoke(Object param) {
        switch (kind) {
            case 0:
                return PowerOrbKt.applyAccessibilityLabel((String) payload, (k1.t_2) param);
            case 1:
                return PromoSheetKt.invokeDismissOnError((E4.a_2) payload, (Throwable) param);
            default:
                return WalletScreensKt.onRedeemApplied((s0.U_2) payload, (RedeemOutcome.Applied) param);
        }
    }
}
