package com.quadanor.app.ui;

import E4.c_2;

import android.content.Context;

import com.quadanor.app.connectiontest.ScanRow;

import java.util.concurrent.ExecutorService;

import s0.N0_2;
import s0.W_2;

/**
 * Callback taking one argument. Target and state are cast differently for each kind, so a wrong
 * pair throws ClassCastException on the first invoke, not when the handler is built.
 */
public final class MultiActionHandler implements c_2 {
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
                // Unboxing a null param here throws NullPointerException.
                boolean enabled = (boolean) param;
                return ScreensKt$ProfileScreen$6$3.enableBiometricLock(
                    (Context) target, (W_2) state, enabled);
            }
            case 1: {
                ScanRow row = (ScanRow) param;
                return ConnectionScreenKt.selectScanRow(
                    (E4.e_2) target, (W_2) state, row);
            }
            case 2: {
                androidx.compose.ui.graphics.GraphicsLayerScope layer = (androidx.compose.ui.graphics.GraphicsLayerScope) param;
                return PowerOrbKt.applyShakeLayer(
                    (W.c_2) target, (N0_2) state, layer);
            }
            case 3: {
                // For this kind the promo string is kept in state and the Context in target.
                String promo = (String) state;
                RedeemOutcome.Applied outcome = (RedeemOutcome.Applied) param;
                return PromoSheetKt.markPromoUsedOnApplied(
                    (Context) target, promo, outcome);
            }
            // Every kind other than 0 to 3 ends up here, so it must be given an executor, an
            // analyzer and a scope.
            default: {
                Y3.a_2 analyzer = (Y3.a_2) state;
                ExecutorService executor = (ExecutorService) target;
                s0.F_2 scope = (s0.F_2) param;
                return QrScannerDialogKt.createScannerEffect(executor, analyzer, scope);
            }
        }
    }
}
