/*
 * Defers one of several screen actions, chosen by kinds 0 to 5 plus a fallback, each taking up to
 * three stored values, so it can run as a no-argument callback. All values are kept untyped and
 * cast back per kind in invoke, so a caller must pass values whose types match the branch for the
 * kind it sets. Kinds 0 and 5 and the fallback return the action's own result; the others return
 * Unit.
 */
package com.quadanor.app.ui;

import android.content.Context;

import com.quadanor.app.api.BillingInterval;
import com.quadanor.app.api.VpnNode;
import com.quadanor.app.connectiontest.LastScanResult;

import androidx.compose.material3.SheetState;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// No-argument callback; kind selects which screen action the stored values are passed to.
public final class ScreenActionThunk implements Function0 {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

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
                return HomeComponentsKt.copyIpToClipboard(
                        (androidx.compose.ui.platform.ClipboardManager) first, (String) second, (MutableState) third);
            case 1:
                InviteScreenKt.shareInvite(
                        (Context) first, (String) second, (String) third); return kotlin.Unit.INSTANCE;
            case 2:
                PromoCodeSheetContentKt.closeSheet(
                        (CoroutineScope) first, (SheetState) second, (Function0) third); return kotlin.Unit.INSTANCE;
            case 3:
                // Kinds 3, 4 and 5 pass field third before field second. A caller placing values
                // positionally must follow that per-branch order, or use the marker overload,
                // which swaps them on the way in.
                ConnectionScreenKt.selectLastResult(
                        (LastScanResult) first, (MutableState) third, (Function2) second); return kotlin.Unit.INSTANCE;
            case 4:
                PlansScreenKt.onPlanIntervalSelected(
                        (BillingInterval) first, (MutableState) third, (MutableState) second); return kotlin.Unit.INSTANCE;
            case 5:
                return ScreensKt.launchWithContext(
                        (CoroutineScope) first, (Context) third, (String) second);
            // Every kind other than 0 to 5 ends up in selectNode.
            default:
                return VpnScreenKt.selectNode(
                        (Function2) first, (String) second, (VpnNode) third);
        }
    }
}
