/*
 * Captures a coroutine scope, a string and five states so a wallet load can be started or retried
 * from a no-argument callback. Each constructor fixes kind, 0 for start and 1 for retry, and maps
 * its parameters onto shared fields. invoke passes scope, state, title, loaded, composer, handler
 * and extraState, in that order, to either wallet function.
 */
package com.quadanor.app.ui;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import kotlin.jvm.functions.Function0;

public final class WalletScreenAction implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final MutableState state;
    public final String title;
    public final MutableState loaded;
    public final MutableState composer;
    public final MutableIntState handler;
    public final MutableState extraState;

    /**
     * The parameters keep their order: startWalletLoad receives them exactly as given here, after
     * the scope.
     */
    public WalletScreenAction(CoroutineScope scope, MutableState error, String value, MutableState loaded, MutableState composer, MutableIntState error3, MutableState extraState) {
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
     * The integer state is the third parameter here, but it reaches retryWalletLoad sixth, after
     * the string and the next two states.
     */
    public WalletScreenAction(CoroutineScope scope, MutableState error, MutableIntState loadingRef, String creator, MutableState errorRegister, MutableState valueOld, MutableState valueNew) {
        kind = 1;
        this.scope = scope;
        this.state = error;
        this.handler = loadingRef;
        this.title = creator;
        this.loaded = errorRegister;
        this.composer = valueOld;
        this.extraState = valueNew;
    }

    @Override
    public final Object invoke() {
        CoroutineScope holder = scope;
        String token = title;
        MutableState errorLoaded = loaded;
        // These locals only rename fields, so both branches pass the same seven fields in the same
        // order.
        switch (kind) {
            case 0: {
                MutableState errorOld = composer;
                MutableState errorNew = extraState;
                WalletScreensKt.startWalletLoad(
                        holder, state, token, errorLoaded, errorOld, handler, errorNew); return kotlin.Unit.INSTANCE;
            }
            default: {
                MutableState errorOld = state;
                MutableState errorNew = composer;
                WalletScreensKt.retryWalletLoad(
                        holder, errorOld, token, errorLoaded, errorNew, handler, extraState); return kotlin.Unit.INSTANCE;
            }
        }
    }
}
