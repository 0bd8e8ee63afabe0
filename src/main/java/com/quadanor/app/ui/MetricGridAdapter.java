/*
 * Sets a semantics content description for a label and its value, and is used as a one-argument
 * callback.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public final class MetricGridAdapter implements Function1 {
    public final int kind;
    public final String first;
    public final String second;

    public MetricGridAdapter(String label, String value, int kind) {
        this.kind = kind;
        this.first = label;
        this.second = value;
    }

    @Override
    public final Object invoke(Object param) {
        // Both branches set the same text, joining label and value with one space: "Ping" and "42
        // ms" give "Ping 42 ms". String concatenation writes a null part as the word null.
        switch (kind) {
            case 0:
                androidx.compose.ui.semantics.SemanticsPropertiesKt.setContentDescription(
                    (SemanticsPropertyReceiver) param, first + " " + second); return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.ui.semantics.SemanticsPropertiesKt.setContentDescription(
                    (SemanticsPropertyReceiver) param, first + " " + second); return kotlin.Unit.INSTANCE;
        }
    }
}
