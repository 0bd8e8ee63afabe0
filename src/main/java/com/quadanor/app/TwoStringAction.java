/*
 * Passes the two captured strings, in order, to a VPN view-model method chosen by the mode,
 * fetching the view model from the activity on each invoke.
 */
package com.quadanor.app;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback that passes the activity and two captured
 * strings to the action picked by the mode.
 */
public final class TwoStringAction implements Function0 {
    public final int mode; public final MainActivity activity; public final String first;
    public final String second;

    public TwoStringAction(MainActivity activity, String first, String second, int mode) { this.mode = mode; this.activity = activity; this.first = first; this.second = second;
    }

    /**
     * Modes 1 and 2 call switchLocation, while mode 0, mode 3 and any other value call
     * reapplyProtocol, so an unknown mode reapplies the protocol.
     */
    @Override
    public final Object invoke() { switch (mode) { case 0:
        activity.getVpnVm().reapplyProtocol(first, second); return kotlin.Unit.INSTANCE; case 1:
        activity.getVpnVm().switchLocation(first, second); return kotlin.Unit.INSTANCE; case 2:
        activity.getVpnVm().switchLocation(first, second); return kotlin.Unit.INSTANCE; default:
        activity.getVpnVm().reapplyProtocol(first, second); return kotlin.Unit.INSTANCE; } }
}
