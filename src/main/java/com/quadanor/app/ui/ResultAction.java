package com.quadanor.app.ui;

import android.app.Application;

import E4.c_2;

import s0.N0_2;

public final class ResultAction implements E4.a_2 {
    public final int kind;
    public final Object payload;

    public ResultAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The payload type depends on kind: an N0_2 for 0, a one-argument callback for 1, an
     * Application otherwise. A mismatch only fails when invoked.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                N0_2 anim = (N0_2) payload;
                return BestConnectionScreenKt$ProgressCard$1.currentProgress(anim);
            }
            case 1: {
                c_2 onSelect = (c_2) payload;
                return ScreensKt$LocationPanelAndroid$2$2$1$2$1$1.selectAuto(onSelect);
            }
            default: {
                Application application = (Application) payload;
                return VpnViewModel.createSessionPrefs(application);
            }
        }
    }
}
