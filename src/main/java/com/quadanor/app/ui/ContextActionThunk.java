/*
 * Defers a call to copyInviteText with two stored strings, a Compose clipboard manager and a
 * Context, so it can run as a no-argument click handler.
 */
package com.quadanor.app.ui;

import android.content.Context;
import kotlin.jvm.functions.Function0;

// No-argument callback for the invite copy buttons; kind selects which.
public final class ContextActionThunk implements Function0 {

    public final int kind;
    public final String first;
    public final androidx.compose.ui.platform.ClipboardManager second;
    public final Context context;
    public final String text;

    public ContextActionThunk(String first, androidx.compose.ui.platform.ClipboardManager second, Context context, String text, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.context = context;
        this.text = text;
    }

    @Override
    public Object invoke() {
        // Both kinds make the same call with the same arguments, so kind does not change behaviour
        // and any int is accepted.
        switch (kind) {
            case 0:
                InviteScreenKt.copyInviteText(
                        first, second, context, text); return kotlin.Unit.INSTANCE;
            default:
                InviteScreenKt.copyInviteText(
                        first, second, context, text); return kotlin.Unit.INSTANCE;
        }
    }
}
