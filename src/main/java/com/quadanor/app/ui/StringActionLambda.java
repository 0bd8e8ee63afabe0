/*
 * Adapts one mutable state to a one-argument callback whose behavior depends on kind. Most kinds
 * write the String argument straight into the state. Kind 1 and the default delegate to other
 * handlers, kind 18 toggles a selection, kind 19 stores a Boolean, and kind 20 hands its argument
 * to ScreensKt.notificationsScreenContent. invoke returns Unit for every kind.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;

public final class StringActionLambda implements Function1 {
    public final int kind;
    public final MutableState state;

    public StringActionLambda(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        // Kinds 0 and 2 to 17 are the same plain setValue with differently named locals. The cast
        // to String means a non-String argument throws ClassCastException, while null is stored as
        // is.
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                this.state.setValue(str); return kotlin.Unit.INSTANCE;
            case 1:
                String str2 = (String) obj;
                // Kind 1 does not set the state itself;
                // RedeemCodeFormContent.Companion.onCodeChanged receives the state and the new
                // text.
                RedeemCodeFormContent.Companion.onCodeChanged(this.state, str2); return kotlin.Unit.INSTANCE;
            case 2:
                String it = (String) obj;
                this.state.setValue(it); return kotlin.Unit.INSTANCE;
            case 3:
                String it2 = (String) obj;
                this.state.setValue(it2); return kotlin.Unit.INSTANCE;
            case 4:
                String it3 = (String) obj;
                this.state.setValue(it3); return kotlin.Unit.INSTANCE;
            case 5:
                String str3 = (String) obj;
                this.state.setValue(str3); return kotlin.Unit.INSTANCE;
            case 6:
                String email = (String) obj;
                this.state.setValue(email); return kotlin.Unit.INSTANCE;
            case 7:
                String it4 = (String) obj;
                this.state.setValue(it4); return kotlin.Unit.INSTANCE;
            case 8:
                String it5 = (String) obj;
                this.state.setValue(it5); return kotlin.Unit.INSTANCE;
            case 9:
                String it6 = (String) obj;
                this.state.setValue(it6); return kotlin.Unit.INSTANCE;
            case 10:
                String email2 = (String) obj;
                this.state.setValue(email2); return kotlin.Unit.INSTANCE;
            case 11:
                String it7 = (String) obj;
                this.state.setValue(it7); return kotlin.Unit.INSTANCE;
            case 12:
                String email3 = (String) obj;
                this.state.setValue(email3); return kotlin.Unit.INSTANCE;
            case 13:
                String code = (String) obj;
                this.state.setValue(code); return kotlin.Unit.INSTANCE;
            case 14:
                String it8 = (String) obj;
                this.state.setValue(it8); return kotlin.Unit.INSTANCE;
            case 15:
                String it9 = (String) obj;
                this.state.setValue(it9); return kotlin.Unit.INSTANCE;
            case 16:
                String it10 = (String) obj;
                this.state.setValue(it10); return kotlin.Unit.INSTANCE;
            case 17:
                String it11 = (String) obj;
                this.state.setValue(it11); return kotlin.Unit.INSTANCE;
            case 18:
                String str4 = (String) obj;
                // Kind 18 clears the state when the same string arrives again and stores the
                // string otherwise. With state "a", input "a" sets null and input "b" sets "b";
                // Objects.equals also matches a null state against a null input.
                this.state.setValue(java.util.Objects.equals(this.state.getValue(), str4) ? null : str4); return kotlin.Unit.INSTANCE;
            case 19:
                // Kind 19 expects a Boolean argument, unboxes it and stores it boxed again in the
                // state.
                boolean enabled = ((Boolean) obj).booleanValue();
                this.state.setValue(enabled); return kotlin.Unit.INSTANCE;
            case 20:
                // Kind 20 passes its argument on as a LazyListScope, so callers using this kind must not
                // send a String.
                ScreensKt.notificationsScreenContent(this.state, (androidx.compose.foundation.lazy.LazyListScope) obj); return kotlin.Unit.INSTANCE;
            // Every kind above 20, or below 0, reaches onQueryChange with a String argument.
            default:
                String it12 = (String) obj;
                SplitTunnelScreenKt.onQueryChange(this.state, it12); return kotlin.Unit.INSTANCE;
        }
    }
}
