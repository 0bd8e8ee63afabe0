/*
 * Wraps one of two metric grid composables as a two-argument function, passing the captured list
 * and int along with the Composer and Integer given to invoke.
 */
package com.quadanor.app.ui;

import java.util.List;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

// Composable content lambda over a list; kind selects which grid is rendered.
public final class ListFunction implements Function2 {

    public final int kind;
    public final List items;
    public final int index;

    public ListFunction(List items, int index, int kind) {
        this.kind = kind;
        this.items = items;
        this.index = index;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                return BestConnectionScreenKt.metricGridItems(
                        items, index, (Composer) arg1, (Integer) arg2);
            // Only kind 0 reaches metricGridItems; any other value, not just 1, renders
            // metricGridList.
            default:
                return BestConnectionScreenKt.metricGridList(
                        items, index, (Composer) arg1, (Integer) arg2);
        }
    }
}
