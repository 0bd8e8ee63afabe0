/*
 * Wraps a captured action as a zero-argument callback; ids 0–2 pass it to a VpnScreenKt helper and
 * return that helper's result, while any other id runs it through SplitTunnelScreenKt.runCallback.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;

public final class ComposeActionSupplier implements Function0 {
    public final Function0 action;
    public final int dispatchId;

    public ComposeActionSupplier(Function0 action, int dispatchId) {
        this.dispatchId = dispatchId;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.dispatchId) {
            case 0:
                return VpnScreenKt.runAction(this.action);
            case 1:
                return VpnScreenKt.upgradeBanner(this.action);
            case 2:
                return VpnScreenKt.runClick(this.action);
            default:
                // runCallback's own result is dropped and Unit returned in its place.
                SplitTunnelScreenKt.runCallback(this.action); return kotlin.Unit.INSTANCE;
        }
    }
}
