/*
 * Forwards one argument, together with two captured objects, to one of five targets chosen by
 * kind. The target and state fields are untyped, so each branch casts them, and the argument, to
 * what its callee needs. Kind 0 needs a Context, a MutableState and a boolean. Kind 2 needs an
 * Animatable, a State and a GraphicsLayerScope.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import com.quadanor.app.PromoPrompts;

import com.quadanor.app.connectiontest.ScanRow;

import java.util.concurrent.ExecutorService;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.DisposableEffectScope;
import kotlin.jvm.functions.Function2;

public final class MultiActionHandler implements Function1 {
    // Selects which lambda body invoke forwards to.
    public final int kind;
    public final Object target;
    public final Object state;

    public MultiActionHandler(int kind, Object target, Object state) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override
    public final Object invoke(Object param) {
        switch (kind) {
            case 0: {
                // This cast unboxes a Boolean, so a null argument throws NullPointerException.
                boolean enabled = (boolean) param;
                ScreensKt.enableBiometricLock(
                    (Context) target, (MutableState) state, enabled); return kotlin.Unit.INSTANCE;
            }
            case 1: {
                ScanRow row = (ScanRow) param;
                ConnectionScreenKt.selectScanRow(
                    (Function2) target, (MutableState) state, row); return kotlin.Unit.INSTANCE;
            }
            case 2: {
                androidx.compose.ui.graphics.GraphicsLayerScope layer = (androidx.compose.ui.graphics.GraphicsLayerScope) param;
                return PowerOrbKt.applyShakeLayer(
                    (Animatable) target, (State) state, layer);
            }
            case 3: {
                // For kind 3 the promo string is kept in state and the Context in target.
                String promo = (String) state;
                // This cast runs before markUsed, so the argument must be a RedeemOutcome.Applied.
                // Any other outcome type throws, and the promo is not marked.
                RedeemOutcome.Applied outcome = (RedeemOutcome.Applied) param;
                PromoPrompts.INSTANCE.markUsed((Context) target, promo); return kotlin.Unit.INSTANCE;
            }
            // Kind 4 and every other value read the executor from target and the Y3.a_2 value from
            // state, then pass the executor first.
            default: {
                Y3.a_2 analyzer = (Y3.a_2) state;
                ExecutorService executor = (ExecutorService) target;
                DisposableEffectScope scope = (DisposableEffectScope) param;
                return QrScannerDialogKt.createScannerEffect(executor, analyzer, scope);
            }
        }
    }
}
