package com.quadanor.app;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** One-argument callback that forwards its argument, with the activity, to the
 *  action picked by the mode. */
public final class StringHandler implements Function1 {
    public final int mode; public final MainActivity activity;

    public StringHandler(MainActivity activity, int mode) { this.mode = mode; this.activity = activity;
    }

    /**
     * Mode 0 expects a String; any other mode expects a Function0 callback. Passing the wrong type
     * throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) { switch (mode) { case 0:
        activity.getVpnVm().setPlanName((String) obj); return kotlin.Unit.INSTANCE; default:
        activity.ensureVpnPermission((Function0) obj); return kotlin.Unit.INSTANCE; } }
}
