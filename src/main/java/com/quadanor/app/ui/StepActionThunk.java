package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

// No-argument callback that passes the stored language to the selection handler of the chosen screen.
public final class StepActionThunk implements Function0 {

    public final int kind;
    public final Function1 first;
    public final String text;

    /**
     * Kind 0 goes to the onboarding language step and any other value to the language dialog. Both
     * receive the same Function1 and text.
     */
    public StepActionThunk(int kind, String text, Function1 first) {
        this.kind = kind;
        this.first = first;
        this.text = text;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return first.invoke(text);
            default:
                return first.invoke(text);
        }
    }
}
