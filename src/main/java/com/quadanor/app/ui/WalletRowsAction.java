package com.quadanor.app.ui;

import s0.W_2;

public final class WalletRowsAction implements E4.a_2 {
    public final int kind;
    public final W_2 state;
    public final s0.U_2 vpn;

    public WalletRowsAction(W_2 state, s0.U_2 vpn, int kind) {
        this.kind = kind;
        this.state = state;
        this.vpn = vpn;
    }

    /**
     * Kind 0 runs the invite-dismissed handler and every other kind the reward-redeemed one, both
     * with the same state and vpn.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return WalletScreensKt$RewardsRows$11.onInviteDismissed(state, vpn);
            default:
                return WalletScreensKt.onRewardRedeemed(state, vpn);
        }
    }
}
