package com.quadanor.app.ui;

import V4.d_2;

import s0.W_2;

public final class WalletScreenAction implements E4.a_2 {
    public final int kind;
    public final d_2 scope;
    public final W_2 state;
    public final String title;
    public final W_2 loaded;
    public final W_2 composer;
    public final s0.U_2 handler;
    public final W_2 extraState;

    /**
     * Kind 0 keeps error in state and error3 in handler. Composer and extraState are stored under
     * their own names.
     */
    public WalletScreenAction(d_2 scope, W_2 error, String value, W_2 loaded, W_2 composer, s0.U_2 error3, W_2 extraState) {
        kind = 0;
        this.scope = scope;
        this.state = error;
        this.title = value;
        this.loaded = loaded;
        this.composer = composer;
        this.handler = error3;
        this.extraState = extraState;
    }

    /**
     * Kind 1 uses the same slots for other roles: valueOld goes into composer and valueNew into
     * extraState.
     */
    public WalletScreenAction(d_2 scope, W_2 error, s0.U_2 loadingRef, String creator, W_2 errorRegister, W_2 valueOld, W_2 valueNew) {
        kind = 1;
        this.scope = scope;
        this.state = error;
        this.handler = loadingRef;
        this.title = creator;
        this.loaded = errorRegister;
        this.composer = valueOld;
        this.extraState = valueNew;
    }

    /**
     * Both kinds pass the seven fields in the same positions. Only the constructor's choice of
     * slot decides what each callee receives.
     */
    @Override
    public final Object invoke() {
        d_2 holder = scope;
        String token = title;
        W_2 errorLoaded = loaded;
        switch (kind) {
            case 0: {
                W_2 errorOld = composer;
                W_2 errorNew = extraState;
                return WalletScreensKt.startWalletLoad(
                        holder, state, token, errorLoaded, errorOld, handler, errorNew);
            }
            default: {
                W_2 errorOld = state;
                W_2 errorNew = composer;
                return WalletScreensKt.retryWalletLoad(
                        holder, errorOld, token, errorLoaded, errorNew, handler, extraState);
            }
        }
    }
}
