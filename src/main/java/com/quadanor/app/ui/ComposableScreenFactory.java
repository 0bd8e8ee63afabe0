/*
 * Holds three untyped arguments, an index and a kind, and when called as a Compose callback casts
 * the arguments back to the types the chosen composable needs. Each kind reads first, second and
 * third in its own order. A caller must therefore store each value where that kind's branch casts
 * it, or invoke throws ClassCastException. The kind 0 and default branches return the callee's
 * result, and the other branches return Unit.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import com.quadanor.app.api.DeviceDto;
import com.quadanor.app.api.ReferralInfo;
import com.quadanor.app.connectiontest.BestScanState;

import androidx.compose.runtime.Composer;
import androidx.compose.foundation.layout.RowScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableScreenFactory implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int index;

    /**
     * Stores the arguments in the order given. Kinds 0, 1, 3, 4 and the default branch read this
     * layout.
     */
    public ComposableScreenFactory(Object first, Object second, Object third, int index, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.index = index;
    }

    /**
     * Java picks this overload whenever the static types are String and Function0. It stores the
     * string in third and the callback in second, which matches the kind 2 branch: that branch
     * casts second to Function0 and third to String.
     */
    public ComposableScreenFactory(Object first, String second, Function0 onDismiss, int index, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = second;
        this.second = onDismiss;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int flags = (Integer) changed;
        switch (kind) {
            case 0: {
                BestScanState state = (BestScanState) first;
                Function0 onDismiss = (Function0) second;
                Function0 onSkip = (Function0) third;
                return BestConnectionScreenKt.scanTopBar(state, onDismiss, onSkip, index, (Composer) composer, flags);
            }
            case 1: {
                DeviceDto device = (DeviceDto) first;
                Function0 onRemove = (Function0) second;
                Function0 onRename = (Function0) third;
                DevicesScreensKt.deviceRowItem(device, onRemove, onRename, index, (Composer) composer, flags); return kotlin.Unit.INSTANCE;
            }
            case 2: {
                String code = (String) first;
                Function0 onDismiss = (Function0) second;
                InviteScreenKt.renderApplyFriendCodeBox(code, (String) third, onDismiss, index, (Composer) composer, flags); return kotlin.Unit.INSTANCE;
            }
            case 3: {
                RowScope value = (RowScope) first;
                String label = (String) second;
                String icon = (String) third;
                InviteScreenKt.renderStatCell(value, label, icon, index, (Composer) composer, flags); return kotlin.Unit.INSTANCE;
            }
            case 4: {
                ReferralInfo info = (ReferralInfo) first;
                Function0 shareClick = (Function0) second;
                String applyText = (String) third;
                // The branch reads applyText from third but passes it before shareClick, so
                // renderInviteContent gets the text ahead of the callback.
                InviteScreenKt.renderInviteContent(info, applyText, shareClick, index, (Composer) composer, flags); return kotlin.Unit.INSTANCE;
            }
            // Every kind above 4 or below 0 lands here and needs first and second to be Strings
            // and third to be a Function1.
            default: {
                String value = (String) first;
                String errorMsg = (String) second;
                Function1 onDismiss = (Function1) third;
                return SetPasswordScreenKt.invokePwField(value, errorMsg, onDismiss, index, (Composer) composer, flags);
            }
        }
    }
}
