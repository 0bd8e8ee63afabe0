package com.quadanor.app.ui;

import s0.m_2;

/**
 * content holds a different type per kind: E4.f_2 for kind 0, String for kind 1, and L0.u_2 for
 * any other kind.
 */
public final class ComponentLambda implements E4.e_2 {
    public final int kind;
    public final E0.p_2 modifier;
    public final Object content;
    public final int flags;
    public final int defaults;

    /**
     * Always kind 0, so content here must be an E4.f_2.
     */
    public ComponentLambda(E0.p_2 modifier, E4.f_2 content, int flags, int defaults) {
        this.kind = 0;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
        this.defaults = defaults;
    }

    /**
     * The kind passed in must match the type of content, or invoke throws ClassCastException.
     */
    public ComponentLambda(Object content, E0.p_2 modifier, int flags, int defaults, int kind) {
        this.kind = kind;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
        this.defaults = defaults;
    }

    @Override // E4.e_2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                m_2 composer = (m_2) obj;
                int intValue = ((Integer) obj2).intValue();
                return HomeComponentsKt.rowCardComposable(this.modifier, (E4.f_2) this.content, this.flags, this.defaults, composer, intValue);
            }
            case 1: {
                m_2 composer = (m_2) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ScreensKt.errorBox((String) this.content, this.modifier, this.flags, this.defaults, composer, intValue2);
            }
            default: {
                m_2 composer = (m_2) obj;
                int intValue3 = ((Integer) obj2).intValue();
                return WorldMapKt.worldMap((androidx.compose.ui.graphics.Color) this.content, this.modifier, this.flags, this.defaults, composer, intValue3);
            }
        }
    }
}
