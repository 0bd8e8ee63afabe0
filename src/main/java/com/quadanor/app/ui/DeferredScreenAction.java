/*
 * Captures the arguments of a screen action and runs it later as a no-argument callback, with kind
 * choosing the target. Three constructors fix kind at 2, 3 or 0 and map their parameters onto
 * primary, secondary, text and the MutableState field. The general constructor takes kind from the
 * caller and is the only way to build kinds 1, 4 and above. Kind 0 and the default branch return
 * the callee's result, and the other branches return Unit.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import com.quadanor.app.connectiontest.BestConnectionScanner;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

public final class DeferredScreenAction implements Function0 {
    public final int kind;
    public final Object primary;
    public final MutableState composer;
    public final Object secondary;
    public final String text;

    /**
     * Kind 2: scope goes to primary, the state to composer, the context to secondary and the token
     * to text.
     */
    public DeferredScreenAction(CoroutineScope scope, MutableState scanner, Context context, String token) {
        this.kind = 2;
        this.primary = scope;
        this.composer = scanner;
        this.secondary = context;
        this.text = token;
    }

    /**
     * Kind 3: the string goes to text, and the second MutableState goes to secondary, which invoke
     * casts back to MutableState.
     */
    public DeferredScreenAction(CoroutineScope scope, String flag, MutableState process, MutableState scanner) {
        this.kind = 3;
        this.primary = scope;
        this.text = flag;
        this.composer = process;
        this.secondary = scanner;
    }

    /**
     * The caller chooses kind, so primary and secondary must match that kind's casts. Kind 1 needs
     * a BestConnectionScanner and a String, kind 4 needs a Context and a Function0, and 5 or above
     * needs a CoroutineScope and a Function1.
     */
    public DeferredScreenAction(Object primary, String text, Object secondary, MutableState composer, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.text = text;
        this.secondary = secondary;
        this.composer = composer;
    }

    /**
     * Kind 0 takes the string first, and invoke passes it back as the first argument of
     * requestResend.
     */
    public DeferredScreenAction(String startField, CoroutineScope scope, MutableState dialog, MutableState error) {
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
                return OnboardingGateScreenKt.requestResend(
                        text, (CoroutineScope) primary, composer, (MutableState) secondary);
            case 1:
                ConnectionScreenKt.startScan(
                        (BestConnectionScanner) primary, text, (String) secondary, composer); return kotlin.Unit.INSTANCE;
            case 2:
                DevicesScreensKt.redeemCodeAction(
                        (CoroutineScope) primary, composer, (Context) secondary, text); return kotlin.Unit.INSTANCE;
            case 3:
                InviteScreenKt.launchInviteAction(
                        (CoroutineScope) primary, text, composer, (MutableState) secondary); return kotlin.Unit.INSTANCE;
            case 4:
                PromoSheetKt.dismissPromoPrompt(
                        (Context) primary, text, (Function0) secondary, composer); return kotlin.Unit.INSTANCE;
            default:
                return ScreensKt.launchTextAction((CoroutineScope) primary, text,
                        (Function1) secondary, composer);
        }
    }
}
