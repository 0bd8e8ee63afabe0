/*
 * Packs the arguments of one of two ScreensKt field contents into a single Function2 object. The
 * content can then be passed where a (Composer, Int) callback is expected and still carry its
 * text, callbacks and flags. On each invoke it casts the composer and the changed value and
 * forwards the stored fields unchanged to labeledFieldContent or editableFieldContent, returning
 * their result.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument composable callback shared by two field layouts. kind 0 selects
 * labeledFieldContent; any other value selects editableFieldContent.
 */
public final class FieldContentLambda implements Function2 {
    public final int kind;
    public final String text;
    public final Function1 onValueChange;
    public final Function0 onAction;
    public final int flags;

    /**
     * The constructor takes kind last although kind is the first field, so callers must pass the
     * five values in this parameter order.
     */
    public FieldContentLambda(String text, Function1 onValueChange, Function0 onAction, int flags, int kind) {
        this.kind = kind;
        this.text = text;
        this.onValueChange = onValueChange;
        this.onAction = onAction;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // The second argument must be a non-null Integer, because unboxing null throws
                // NullPointerException.
                int intValue = ((Integer) obj2).intValue();
                Function0 onAction = this.onAction;
                int i = this.flags;
                return ScreensKt.labeledFieldContent(this.text, this.onValueChange, onAction, i, composer, intValue);
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ScreensKt.editableFieldContent(this.text, this.onValueChange, this.onAction, this.flags, composer, intValue2);
            }
        }
    }
}
