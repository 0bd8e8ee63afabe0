package com.quadanor.app.ui;

import android.app.Application;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function0;

public final class ResultAction implements Function0 {
    public final int kind;
    public final Object payload;

    public ResultAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The payload type depends on kind: a State for 0, a one-argument callback for 1, an
     * Application otherwise. A mismatch only fails when invoked.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                State anim = (State) payload;
                return ProgressCardLambda.animatedProgress(anim);
            }
            case 1: {
                Function1 onSelect = (Function1) payload;
                return VpnScreenKt.selectAuto(onSelect);
            }
            default: {
                Application application = (Application) payload;
                return VpnViewModel.createSessionPrefs(application);
            }
        }
    }
}
