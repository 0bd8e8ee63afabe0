package com.quadanor.app.ui;

import s0.m_2;

/**
 * The second argument is unboxed to int, so a null value throws NullPointerException.
 */
public final class ComposableCallAdapter implements E4.e_2 {
    public final E4.a_2 content;
    public final int index;
    public final int kind;

    /**
     * The parameter order differs from the field order, with index first.
     */
    public ComposableCallAdapter(int index, int kind, E4.a_2 content) {
        this.kind = kind;
        this.content = content;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        m_2 comp = (m_2) composer;
        int flags = (Integer) changed;
        switch (kind) {
            case 0:
                return BestConnectionScreenKt.emptyStateCard(content, index, comp, flags);
            case 1:
                return ScreensKt.recomposeActionContent(content, index, comp, flags);
            case 2:
                return ScreensKt.recomposeCallbackContent(content, index, comp, flags);
            // Any kind above 2, or below 0, renders the buy-plan banner.
            default:
                return ScreensKt.invokeBuyPlanBanner(content, index, comp, flags);
        }
    }
}
