/*
 * Holds the arguments of one composable row and replays them when invoked with a Composer and an
 * Integer of flags: id 0 calls VpnScreenKt.nodeRow and returns its result, any other id calls
 * SplitTunnelScreenKt.renderModeRow and returns Unit.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import com.quadanor.app.api.VpnNode;

import java.util.List;

import androidx.compose.runtime.Composer;

public final class NodeScreenContent implements Function2 {
    /**
     * A VpnNode for id 0 and a String otherwise; second is likewise a List or a String, checked
     * only by the casts in invoke.
     */
    public final Object first;
    public final Function0 action;
    public final Object second;
    public final boolean flag;
    public final int changed;
    public final int dispatchId;

    public NodeScreenContent(Object first, Object second, boolean flag, Function0 action, int changed, int dispatchId) {
        this.dispatchId = dispatchId;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.dispatchId) {
            case 0:
                return VpnScreenKt.nodeRow((VpnNode) this.first, (List) this.second, this.flag, this.action, this.changed, (Composer) composer, ((Integer) changedFlags).intValue());
            default:
                SplitTunnelScreenKt.renderModeRow((String) this.first, (String) this.second, this.flag, this.action, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
