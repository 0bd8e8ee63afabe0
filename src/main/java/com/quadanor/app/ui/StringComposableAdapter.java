/*
 * Turns one string and an index into a Compose callback that draws a chip, a header, a flag tile
 * or a check line, chosen by kind.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class StringComposableAdapter implements Function2 {
    public final int kind;
    public final String text;
    public final int index;

    public StringComposableAdapter(String text, int index, int kind) {
        this.kind = kind;
        this.text = text;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer comp = (Composer) composer;
        int flags = (Integer) changed;
        // Kinds 0 to 2 each return their callee's result. Kind 3, and any value outside 0 to 2,
        // reaches checkLineRecompose, which returns Unit here.
        switch (kind) {
            case 0:
                return BestConnectionScreenKt.methodChip(text, index, comp, flags);
            case 1:
                return BestConnectionScreenKt.sectionHeader(text, index, comp, flags);
            case 2:
                return HomeComponentsKt.flagTileComposable(text, index, comp, flags);
            default:
                PromoSheetKt.checkLineRecompose(text, index, comp, flags); return kotlin.Unit.INSTANCE;
        }
    }
}
