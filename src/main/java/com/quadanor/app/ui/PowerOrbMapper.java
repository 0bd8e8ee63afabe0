package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;
import androidx.compose.animation.core.Animatable;

public final class PowerOrbMapper implements Function1 {
    public final int kind;
    public final Animatable source;

    public PowerOrbMapper(Animatable source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Kind 0 applies the primary layer and any other kind the secondary layer. In both cases param
     * must be a GraphicsLayerScope.
     */
    @Override
    public final Object invoke(Object param) {
        switch (kind) {
            case 0:
                return PowerOrbKt.applyPrimaryLayer(source, (androidx.compose.ui.graphics.GraphicsLayerScope) param);
            default:
                return PowerOrbKt.applySecondaryLayer(source, (androidx.compose.ui.graphics.GraphicsLayerScope) param);
        }
    }
}
