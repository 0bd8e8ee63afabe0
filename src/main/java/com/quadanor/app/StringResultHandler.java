package com.quadanor.app;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;

/** One-argument callback that receives a string value and passes it, with the
 *  prefs, activity and a state, to the action picked by the mode. */
public final class StringResultHandler implements Function1 {
    public final int mode; public final SessionPrefs prefs; public final MainActivity activity; public final MutableState state;

    public StringResultHandler(SessionPrefs prefs, MainActivity activity, MutableState state, int mode) { this.mode = mode; this.prefs = prefs; this.activity = activity; this.state = state;
    }

    /**
     * The cast to String happens before the switch, so a non-string argument fails in every mode.
     * A null argument passes the cast and reaches the action as null.
     */
    @Override
    public final Object invoke(Object obj) { String str = (String) obj; switch (mode) { case 0:
        MainActivityContentKt.applyLanguage(prefs, activity, state, str); return kotlin.Unit.INSTANCE; case 1:
        MainActivityContentKt.applyLanguagePersist(prefs, activity, state, str); return kotlin.Unit.INSTANCE; default:
        MainContent.onLanguageChanged(prefs, activity, state, (String) obj); return kotlin.Unit.INSTANCE; } }
}
