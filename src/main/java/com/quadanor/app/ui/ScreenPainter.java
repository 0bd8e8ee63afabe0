/*
 * A draw callback for a DrawScope that replays ScreensKt.speedGauge with two captured colour longs
 * and a fraction.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.graphics.drawscope.DrawScope;

public final class ScreenPainter implements Function1 {
    public final long foreground;
    public final float fraction;
    public final long background;

    /**
     * The constructor takes the fraction first, but invoke passes foreground, fraction, background
     * to speedGauge, so the two orders must not be confused.
     */
    public ScreenPainter(float fraction, long foreground, long background) {
        this.foreground = foreground;
        this.fraction = fraction;
        this.background = background;
    }

    @Override
    public final Object invoke(Object scope) {
        long foreground = this.foreground;
        float fraction = this.fraction;
        long background = this.background;
        DrawScope drawScope = (DrawScope) scope;
        return ScreensKt.speedGauge(foreground, fraction, background, drawScope);
    }
}
