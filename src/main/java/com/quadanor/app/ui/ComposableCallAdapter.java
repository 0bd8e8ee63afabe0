/*
 * Wraps a Function0 and an index as a two-argument Compose callback. invoke unboxes the change
 * flags, and kind picks which composable receives them.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableCallAdapter implements Function2 {
    public final Function0 content;
    public final int index;
    public final int kind;

    public ComposableCallAdapter(int index, int kind, Function0 content) {
        this.kind = kind;
        this.content = content;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer comp = (Composer) composer;
        // This cast unboxes, so a null or non-Integer argument throws before any composable runs.
        int flags = (Integer) changed;
        // Kinds 0, 1 and 2 each pick a named target. Any other value, including a negative one,
        // falls through to the buy-plan banner.
        switch (kind) {
            case 0:
                return BestConnectionScreenKt.emptyStateCard(content, index, comp, flags);
            case 1:
                return ScreensKt.recomposeActionContent(content, index, comp, flags);
            case 2:
                return ScreensKt.recomposeCallbackContent(content, index, comp, flags);
            default:
                return VpnScreenKt.invokeBuyPlanBanner(content, index, comp, flags);
        }
    }
}
