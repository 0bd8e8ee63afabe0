package com.quadanor.app.ui;

import E4.c_2;

import com.quadanor.app.api.DeviceDto;
import com.quadanor.app.api.ReferralInfo;
import com.quadanor.app.connectiontest.BestScanState;

import s0.m_2;

/**
 * The types that first, second and third must hold depend on kind. The second argument is unboxed
 * to int.
 */
public final class ComposableScreenFactory implements E4.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int index;

    public ComposableScreenFactory(Object first, Object second, Object third, int index, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.index = index;
    }

    /**
     * This overload stores the string in third and onDismiss in second, which is where case 2
     * reads them.
     */
    public ComposableScreenFactory(Object first, String second, E4.a_2 onDismiss, int index, int kind) {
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
                E4.a_2 onDismiss = (E4.a_2) second;
                E4.a_2 onSkip = (E4.a_2) third;
                return BestConnectionScreenKt.scanTopBar(state, onDismiss, onSkip, index, (m_2) composer, flags);
            }
            case 1: {
                DeviceDto device = (DeviceDto) first;
                E4.a_2 onRemove = (E4.a_2) second;
                E4.a_2 onRename = (E4.a_2) third;
                return DevicesScreensKt.deviceRowItem(device, onRemove, onRename, index, (m_2) composer, flags);
            }
            case 2: {
                String code = (String) first;
                E4.a_2 onDismiss = (E4.a_2) second;
                // The call takes the string from third before onDismiss, so its argument order
                // differs from the field order.
                return InviteScreenKt.renderApplyFriendCodeBox(code, (String) third, onDismiss, index, (m_2) composer, flags);
            }
            case 3: {
                b0.U_2 value = (b0.U_2) first;
                String label = (String) second;
                String icon = (String) third;
                return InviteScreenKt.renderStatCell(value, label, icon, index, (m_2) composer, flags);
            }
            case 4: {
                ReferralInfo info = (ReferralInfo) first;
                E4.a_2 shareClick = (E4.a_2) second;
                // Second holds the share click and third the apply text, but the call passes
                // applyText before shareClick.
                String applyText = (String) third;
                return InviteScreenKt.renderInviteContent(info, applyText, shareClick, index, (m_2) composer, flags);
            }
            // Kind 5 and above. Here third must be a one-argument callback, not a no-argument one.
            default: {
                String value = (String) first;
                String errorMsg = (String) second;
                c_2 onDismiss = (c_2) third;
                return SetPasswordScreenKt.invokePwField(value, errorMsg, onDismiss, index, (m_2) composer, flags);
            }
        }
    }
}
