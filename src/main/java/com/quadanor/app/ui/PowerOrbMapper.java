package com.quadanor.app.ui;

import E4.c_2;

public final class PowerOrbMapper implements c_2 {
    public final int kind;
    public final W.c_2 source;

    public PowerOrbMapper(W.c_2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * Kind 0 applies the primary layer and any other kind the secondary layer. In both cases param
     * must be an L0.B_2.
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
