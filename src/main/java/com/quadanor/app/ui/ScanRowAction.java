/*
 * Binds a scan row to a one-argument callback, so the callback can run later with no arguments.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import com.quadanor.app.connectiontest.ScanRow;
import kotlin.jvm.functions.Function0;

public final class ScanRowAction implements Function0 {
    public final int kind;
    public final Function1 content;
    public final ScanRow row;

    public ScanRowAction(Function1 action, ScanRow row, int kind) {
        this.kind = kind;
        this.content = action;
        this.row = row;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 route through toggleRow or connectRow. Any other kind calls the callback
        // on the row directly and returns its result.
        switch (kind) {
            case 0:
                ResultListLambda.toggleRow(content, row); return kotlin.Unit.INSTANCE;
            case 1:
                ResultListLambda.connectRow(content, row); return kotlin.Unit.INSTANCE;
            default:
                return content.invoke(row);
        }
    }
}
