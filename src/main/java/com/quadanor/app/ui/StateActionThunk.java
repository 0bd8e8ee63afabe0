package com.quadanor.app.ui;

import s0.W_2;

// No-argument callback that switches login or split tunnel modes; kind selects which.
public final class StateActionThunk implements E4.a_2 {

    public final int kind;
    public final W_2 first;
    public final W_2 second;

    public StateActionThunk(W_2 first, W_2 second, int kind) {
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
