package com.quadanor.app.ui;

import E4.c_2;

import V4.d_2;

import android.content.Context;

import com.quadanor.app.SessionPrefs;

import java.util.concurrent.ExecutorService;

import s0.W_2;

/**
 * The argument's type depends on kind: a scope for kinds 0 and 2, a Context for kind 1.
 */
public final class PowerOrbLaunchHandler implements c_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final W_2 composer;

    public PowerOrbLaunchHandler(androidx.lifecycle.u_2 lifecycleOwner, OrbMemory memory, Context context, d_2 scopeHolder, W_2 trigger) {
        this.kind = 0;
        this.first = lifecycleOwner;
        this.second = memory;
        this.third = context;
        this.fourth = scopeHolder;
        this.composer = trigger;
    }

    /**
     * Kind 2 keeps onSuccess in composer instead of a numbered slot, and the default case reads it
     * from there.
     */
    public PowerOrbLaunchHandler(SessionPrefs splitTunnelPermission, E4.a_2 onClear, W_2 onSuccess, W_2 creator, W_2 outRemover) {
        this.kind = 2;
        this.first = splitTunnelPermission;
        this.second = onClear;
        this.composer = onSuccess;
        this.third = creator;
        this.fourth = outRemover;
    }

    /**
     * Kind 1 swaps the first two values: the executor goes into second and the lifecycle owner
     * into first.
     */
    public PowerOrbLaunchHandler(ExecutorService executor, androidx.lifecycle.u_2 lifecycleOwner, W_2 orbState, Y3.a_2 cameraPermissionCheck, c_2 onApplyReferral) {
        this.kind = 1;
        this.second = executor;
        this.first = lifecycleOwner;
        this.composer = orbState;
        this.third = cameraPermissionCheck;
        this.fourth = onApplyReferral;
    }

    @Override
    public final Object invoke(Object scheduler) {
        switch (kind) {
            case 0: {
                s0.F_2 scope = (s0.F_2) scheduler;
                d_2 supplier = (d_2) fourth;
                return PowerOrbKt.observeLifecycle(
                        (androidx.lifecycle.u_2) first, (OrbMemory) second, (Context) third, supplier, composer, scope);
            }
            case 1: {
                // Kind 1 receives a Context, not a scope, so passing a scope throws
                // ClassCastException.
                Context context = (Context) scheduler;
                Y3.a_2 cameraPermissionCheck = (Y3.a_2) third;
                return QrScannerDialogKt.createPreview(
                        (ExecutorService) second, (androidx.lifecycle.u_2) first, composer, cameraPermissionCheck, (c_2) fourth, context);
            }
            // Reached by kind 2 and by every unmatched kind.
            default: {
                SessionPrefs prefs = (SessionPrefs) first;
                s0.F_2 scope = (s0.F_2) scheduler;
                E4.a_2 onClear = (E4.a_2) second;
                W_2 onSuccess = composer;
                W_2 creator = (W_2) third;
                W_2 outRemover = (W_2) fourth;
                return SplitTunnelScreenKt.createPrefsDisposableEffect(
                        prefs, onClear, onSuccess, creator, outRemover, scope);
            }
        }
    }
}
