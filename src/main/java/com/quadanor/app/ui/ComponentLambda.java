/*
 * Wraps one of three composable calls as a two-argument function of a Composer and an Integer, so
 * the call and its captured arguments can be passed around and run later. The kind field picks the
 * target in invoke. modifier, content, flags and defaults are forwarded unchanged, and the
 * five-argument constructor takes kind from the caller.
 */
package com.quadanor.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * content holds a different type per kind: Function3 for kind 0, String for kind 1, and Color for
 * any other kind.
 */
public final class ComponentLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final Object content;
    public final int flags;
    public final int defaults;

    /**
     * Always kind 0, so content here must be a Function3.
     */
    public ComponentLambda(Modifier modifier, Function3 content, int flags, int defaults) {
        this.kind = 0;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
        this.defaults = defaults;
    }

    /**
     * Kind is taken as given and not checked against content; a mismatch shows up only when invoke
     * casts content, as a ClassCastException.
     */
    public ComponentLambda(Object content, Modifier modifier, int flags, int defaults, int kind) {
        this.kind = kind;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
        this.defaults = defaults;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each branch casts obj to Composer and unboxes obj2 as the last argument. Only 0 and 1
        // are matched exactly, so any other kind, such as 2 or -1, reaches worldMap.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return HomeComponentsKt.rowCardComposable(this.modifier, (Function3) this.content, this.flags, this.defaults, composer, intValue);
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ScreensKt.errorBox((String) this.content, this.modifier, this.flags, this.defaults, composer, intValue2);
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                return WorldMapKt.worldMap((androidx.compose.ui.graphics.Color) this.content, this.modifier, this.flags, this.defaults, composer, intValue3);
            }
        }
    }
}
