package com.quadanor.app;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

/**
 * Zero-argument callback that updates a single state; the mode picks
 * which update runs.
 */
public final class StateAction implements Function0 {
    /**
     * The mode indexes the switch below. Cases 0 to 13 each name one update, and any other value
     * runs dismissUpdatePrompt.
     */
    public final int mode; public final MutableState state;

    public StateAction(int mode, MutableState state) { this.mode = mode; this.state = state;
    }

    /**
     * Renumbering a case changes what every existing caller gets for that number.
     */
    @Override
    public final Object invoke() { switch (mode) { case 0:
        return MainActivity$onCreate$1$1.dismissDialogFlag(state); case 1:
        return MainActivity$onCreate$1$1.clearPendingJoin(state); case 2:
        return MainActivity$onCreate$1$1.clearOfferFlag(state); case 3:
        return MainActivity$onCreate$1$1.clearPromptFlag(state); case 4:
        return MainActivity$onCreate$1$1.clearString(state); case 5:
        return MainActivity$onCreate$1$1.setFlagTrue(state); case 6:
        return MainActivity$onCreate$1$1.disableFlag(state); case 7:
        return MainActivity$onCreate$1$1.clearRedeemFlag(state); case 8:
        return MainActivity$onCreate$1$1$23$1$2.onRedeemOpened(state); case 9:
        return MainActivity$onCreate$1$1$23$1$2.onSheetDismissed(state); case 10:
        return MainActivity$onCreate$1$1$25.dismissNotifications(state); case 11:
        return MainActivity$onCreate$1$1$33.hideBoundElsewhere(state); case 12:
        return MainActivity$onCreate$1$1$35$2.clearMoveDeviceError(state); case 13:
        return MainActivity$onCreate$1$1$41.dismissEnrolmentPrompt(state); default:
        return MainActivity$onCreate$1$1$46$3.dismissUpdatePrompt(state); } }
}
