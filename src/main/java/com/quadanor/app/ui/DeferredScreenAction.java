package com.quadanor.app.ui;

import E4.c_2;

import V4.d_2;

import android.content.Context;

import com.quadanor.app.connectiontest.BestConnectionScanner;

import s0.W_2;

/**
 * Each constructor fixes the kind and places its arguments in primary, composer, secondary and
 * text. invoke casts them back per kind, so a constructor's slot layout and its case must change
 * together.
 */
public final class DeferredScreenAction implements E4.a_2 {
    public final int kind;
    public final Object primary;
    public final W_2 composer;
    public final Object secondary;
    public final String text;

    public DeferredScreenAction(Q4.C_2 scope, W_2 scanner, Context context, String token) {
        this.kind = 2;
        this.primary = scope;
        this.composer = scanner;
        this.secondary = context;
        this.text = token;
    }

    public DeferredScreenAction(d_2 scope, String flag, W_2 process, W_2 scanner) {
        this.kind = 3;
        this.primary = scope;
        this.text = flag;
        this.composer = process;
        this.secondary = scanner;
    }

    /**
     * Only this constructor can produce kinds 1, 4 and above. The caller chooses the kind and must
     * pass the matching types.
     */
    public DeferredScreenAction(Object primary, String text, Object secondary, W_2 composer, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.text = text;
        this.secondary = secondary;
        this.composer = composer;
    }

    /**
     * For kind 0, text holds the start field, primary the scope and secondary the error state.
     */
    public DeferredScreenAction(String startField, Q4.C_2 scope, W_2 dialog, W_2 error) {
        this.kind = 0;
        this.text = startField;
        this.primary = scope;
        this.composer = dialog;
        this.secondary = error;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return OnboardingGateScreenKt$VerifyStep$1.requestResend(
                        text, (Q4.C_2) primary, composer, (W_2) secondary);
            case 1:
                return ConnectionScreenKt.startScan(
                        (BestConnectionScanner) primary, text, (String) secondary, composer);
            case 2:
                return DevicesScreensKt.redeemCodeAction(
                        (Q4.C_2) primary, composer, (Context) secondary, text);
            case 3:
                return InviteScreenKt.launchInviteAction(
                        (d_2) primary, text, composer, (W_2) secondary);
            case 4:
                return PromoSheetKt.dismissPromoPrompt(
                        (Context) primary, text, (E4.a_2) secondary, composer);
            // Kind 5 and every unmatched kind come here, and secondary must then be a one-argument
            // callback.
            default:
                return ScreensKt.launchTextAction((d_2) primary, text,
                        (c_2) secondary, composer);
        }
    }
}
