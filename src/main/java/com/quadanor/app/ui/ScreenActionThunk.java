package com.quadanor.app.ui;

import android.content.Context;

import com.quadanor.app.api.BillingInterval;
import com.quadanor.app.api.VpnNode;
import com.quadanor.app.connectiontest.LastScanResult;

import androidx.compose.material3.SheetState;

import s0.W_2;

// No-argument callback; kind selects which screen action the stored values are passed to.
public final class ScreenActionThunk implements E4.a_2 {

    /**
     * Kinds 0 to 5 each have their own case. Any other value, negatives included, reaches the
     * default branch and calls selectNode.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the values in parameter order. invoke casts each field to the type the chosen handler
     * expects, and a mismatch throws ClassCastException.
     */
    public ScreenActionThunk(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Takes the last two values in the other order; the flag only tells this overload apart.
    public ScreenActionThunk(Object first, Object third, Object second, int kind, boolean marker) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return HomeComponentsKt$PublicIpRow$2.copyIpToClipboard(
                        (androidx.compose.ui.platform.ClipboardManager) first, (String) second, (W_2) third);
            case 1:
                return InviteScreenKt$InviteContent$1$2.onShareClick(
                        (Context) first, (String) second, (String) third);
            case 2:
                return PromoSheetKt$PromoCodeSheet$3.closeSheet(
                        (Q4.C_2) first, (SheetState) second, (E4.a_2) third);
            case 3:
                // Cases 3 to 5 pass third before second, so the handler receives them in the other
                // order from the fields.
                return ConnectionScreenKt.selectLastResult(
                        (LastScanResult) first, (W_2) third, (E4.e_2) second);
            case 4:
                return ScreensKt.onPlanIntervalSelected(
                        (BillingInterval) first, (W_2) third, (W_2) second);
            case 5:
                return ScreensKt.launchWithContext(
                        (Q4.C_2) first, (Context) third, (String) second);
            default:
                return ScreensKt.selectNode(
                        (E4.e_2) first, (String) second, (VpnNode) third);
        }
    }
}
