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
        // Kinds 0 to 4 switch login modes and 5 to 7 switch split tunnel modes. Any value above 6,
        // or below 0, selects the exclude mode. Both holders are passed in stored order.
        switch (kind) {
            case 0:
                return ScreensKt$LoginScreen$7$1$1.switchToSignInMode(first, second);
            case 1:
                return ScreensKt$LoginScreen$7$1$1.switchToRegister(first, second);
            case 2:
                return ScreensKt$LoginScreen$7$1$1.switchToSignIn(first, second);
            case 3:
                return ScreensKt$LoginScreen$7$1$1.switchToForgotPassword(first, second);
            case 4:
                return ScreensKt$LoginScreen$7$1$1.switchToCodeLogin(first, second);
            case 5:
                return SplitTunnelScreenKt.selectAllMode(first, second);
            case 6:
                return SplitTunnelScreenKt.selectIncludeMode(first, second);
            default:
                return SplitTunnelScreenKt.selectExcludeMode(first, second);
        }
    }
}
