package com.quadanor.app;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback that passes the activity and a captured string
 * to the action picked by the mode.
 */
public final class StringAction implements Function0 {
    public final int mode; public final MainActivity activity; public final String text;

    public StringAction(MainActivity activity, String text, int mode) { this.mode = mode; this.activity = activity; this.text = text;
    }

    /**
     * Only mode 0 selects loadData2. Every other value, including negatives, selects loadData3.
     */
    @Override
    public final Object invoke() { switch (mode) { case 0:
        activity.getVpnVm().loadData(text); return kotlin.Unit.INSTANCE; default:
        activity.getVpnVm().loadData(text); return kotlin.Unit.INSTANCE; } }
}
