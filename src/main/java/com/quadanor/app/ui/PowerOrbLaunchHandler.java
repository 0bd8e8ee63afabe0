/*
 * Holds up to four captured objects and one MutableState for three one-argument callbacks. Kind 0
 * hands them to observeLifecycle, kind 1 to the QR preview factory, and kind 2 to a disposable
 * effect over session preferences. Each constructor fixes kind, and invoke casts the fields back
 * to the types that kind stored. The argument is a DisposableEffectScope for kinds 0 and 2 and a
 * Context for kind 1.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import com.quadanor.app.SessionPrefs;

import java.util.concurrent.ExecutorService;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function0;

public final class PowerOrbLaunchHandler implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Holds the MutableState each constructor receives. Every branch passes it to its callee
     * unchanged.
     */
    public final MutableState composer;

    public PowerOrbLaunchHandler(LifecycleOwner lifecycleOwner, OrbMemory memory, Context context, CoroutineScope scopeHolder, MutableState trigger) {
        this.kind = 0;
        this.first = lifecycleOwner;
        this.second = memory;
        this.third = context;
        this.fourth = scopeHolder;
        this.composer = trigger;
    }

    /**
     * Kind 2: the callback goes to second, and the first MutableState goes to composer.
     */
    public PowerOrbLaunchHandler(SessionPrefs splitTunnelPermission, Function0 onClear, MutableState onSuccess, MutableState creator, MutableState outRemover) {
        this.kind = 2;
        this.first = splitTunnelPermission;
        this.second = onClear;
        this.composer = onSuccess;
        this.third = creator;
        this.fourth = outRemover;
    }

    /**
     * Stores the executor in second and the lifecycle owner in first, the reverse of the parameter
     * order. The kind 1 branch reads them in that reversed order.
     */
    public PowerOrbLaunchHandler(ExecutorService executor, LifecycleOwner lifecycleOwner, MutableState orbState, Y3.a_2 cameraPermissionCheck, Function1 onApplyReferral) {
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
                DisposableEffectScope scope = (DisposableEffectScope) scheduler;
                CoroutineScope supplier = (CoroutineScope) fourth;
                // observeLifecycle receives the scope last, after the four captured values and the
                // state.
                return PowerOrbKt.observeLifecycle(
                        (LifecycleOwner) first, (OrbMemory) second, (Context) third, supplier, composer, scope);
            }
            case 1: {
                Context context = (Context) scheduler;
                Y3.a_2 cameraPermissionCheck = (Y3.a_2) third;
                return QrScannerDialogKt.createPreview(
                        (ExecutorService) second, (LifecycleOwner) first, composer, cameraPermissionCheck, (Function1) fourth, context);
            }
            // Every constructor fixes kind at 0, 1 or 2, so this branch only runs for kind 2.
            default: {
                SessionPrefs prefs = (SessionPrefs) first;
                DisposableEffectScope scope = (DisposableEffectScope) scheduler;
                Function0 onClear = (Function0) second;
                MutableState onSuccess = composer;
                MutableState creator = (MutableState) third;
                MutableState outRemover = (MutableState) fourth;
                return SplitTunnelScreenKt.createPrefsDisposableEffect(
                        prefs, onClear, onSuccess, creator, outRemover, scope);
            }
        }
    }
}
