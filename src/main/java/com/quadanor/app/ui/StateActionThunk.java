/*
 * Runs a fixed state change chosen by kind. Kinds 0 to 4 set an auth mode in first and clear
 * second, and any higher kind hands both holders to a split tunnel mode selector.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

// No-argument callback that switches login or split tunnel modes; kind selects which.
public final class StateActionThunk implements Function0 {

    public final int kind;
    public final MutableState first;
    public final MutableState second;

    public StateActionThunk(MutableState first, MutableState second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                // Kinds 0 and 2 do the same thing, setting SIGN_IN; every auth mode switch also
                // resets second to an empty string.
                first.setValue(AuthMode.SIGN_IN); second.setValue(""); return kotlin.Unit.INSTANCE;
            case 1:
                first.setValue(AuthMode.REGISTER); second.setValue(""); return kotlin.Unit.INSTANCE;
            case 2:
                first.setValue(AuthMode.SIGN_IN); second.setValue(""); return kotlin.Unit.INSTANCE;
            case 3:
                first.setValue(AuthMode.FORGOT); second.setValue(""); return kotlin.Unit.INSTANCE;
            case 4:
                first.setValue(AuthMode.CODE); second.setValue(""); return kotlin.Unit.INSTANCE;
            case 5:
                SplitTunnelScreenKt.selectAllMode(first, second); return kotlin.Unit.INSTANCE;
            case 6:
                SplitTunnelScreenKt.selectIncludeMode(first, second); return kotlin.Unit.INSTANCE;
            // Kind 5 selects all, 6 selects include, and 7 or any other value selects exclude.
            default:
                SplitTunnelScreenKt.selectExcludeMode(first, second); return kotlin.Unit.INSTANCE;
        }
    }
}
