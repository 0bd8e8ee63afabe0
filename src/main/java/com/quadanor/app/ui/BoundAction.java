/*
 * Packs captured values into one no-argument action and, on invoke, casts them back and forwards
 * them to one of four helpers: PromoCodeSheetContentKt.submit for kind 0,
 * LoginScreenKt.submitCodeLogin for kind 1, DevicesScreensKt.launchRefreshAndDismiss for kind 2,
 * and ScreensKt.runSpeedTestAction for any other kind. The three constructors put the same kind of
 * value into different fields, and invoke reads each field with the cast its kind expects, so
 * construction and invoke must agree field by field. Every helper receives the scope and the three
 * MutableState fields.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import android.content.Context;

import com.quadanor.app.speedtest.SpeedTestEngine;

import androidx.compose.material3.SheetState;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * No-argument action that holds captured values and passes them to the helper
 * selected by {@link #kind}. Which captured value sits in which field depends on
 * the constructor used.
 */
public final class BoundAction implements Function0 {
    public final int kind;
    public final Object sixthValue;
    public final CoroutineScope scope;
    public final Object firstValue;
    public final Object secondValue;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final Object thirdValue;
    public final Object fourthValue;
    public final Object fifthValue;

    /**
     * Fixes kind to 2. fourthState and fifthState go into thirdValue and fourthValue, thirdText
     * into fifthValue and onDone into sixthValue, which is where case 2 reads them.
     */
    public BoundAction(Function0 onDone, CoroutineScope scope, String text, String secondText, MutableState firstState, MutableState secondState,
            MutableState thirdState, MutableState fourthState, MutableState fifthState, String thirdText) {
        kind = 2;
        sixthValue = onDone;
        this.scope = scope;
        firstValue = text;
        secondValue = secondText;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        thirdValue = fourthState;
        fourthValue = fifthState;
        fifthValue = thirdText;
    }

    /**
     * Fixes kind to 1 and fills firstValue through sixthValue in parameter order: text, context,
     * callback, then the three remaining strings, as case 1 reads them.
     */
    public BoundAction(CoroutineScope scope, MutableState firstState, MutableState secondState, MutableState thirdState, String text, Context context,
            Function2 callback, String secondText, String thirdText, String fourthText) {
        kind = 1;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        firstValue = text;
        secondValue = context;
        thirdValue = callback;
        fourthValue = secondText;
        fifthValue = thirdText;
        sixthValue = fourthText;
    }

    /**
     * Takes kind from the caller. The parameter named second comes before first, and fourthState
     * lands in thirdValue. For kind 0, second is a Context, first a String, fourth a Function1,
     * fifth a SheetState and sixth a Function0. For the default branch, second is a
     * SpeedTestEngine and first, fourth, fifth and sixth are MutableStates. Values that do not fit
     * the chosen kind's casts throw ClassCastException on invoke, not here.
     */
    public BoundAction(CoroutineScope scope, MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, Object second,
            Object first, Object fourth, Object fifth, Object sixth, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        thirdValue = fourthState;
        secondValue = second;
        firstValue = first;
        fourthValue = fourth;
        fifthValue = fifth;
        sixthValue = sixth;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    String text = (String) firstValue;
                    Function1 onResult = (Function1) fourthValue;
                    // Returns Unit itself rather than the helper's result, as case 2 does; cases 1
                    // and default return whatever their helper returns.
                    PromoCodeSheetContentKt.submit(scope, firstState, secondState, thirdState,
                            (MutableState) thirdValue, (Context) secondValue, text, onResult, (SheetState) fifthValue,
                            (Function0) sixthValue); return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    Function2 callback = (Function2) thirdValue;
                    String secondText = (String) fourthValue;
                    return LoginScreenKt.submitCodeLogin(scope, firstState, secondState, thirdState,
                            (String) firstValue, (Context) secondValue, callback, secondText, (String) fifthValue,
                            (String) sixthValue);
                }
            case 2:
                {
                    String text = (String) firstValue;
                    String secondText = (String) secondValue;
                    MutableState state = thirdState;
                    MutableState nextState = (MutableState) thirdValue;
                    DevicesScreensKt.launchRefreshAndDismiss((Function0) sixthValue, scope, text, secondText,
                            firstState, secondState, state, nextState, (MutableState) fourthValue, (String) fifthValue); return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    // Here firstValue holds a MutableState, not the String it holds in the other
                    // branches.
                    MutableState state = (MutableState) firstValue;
                    MutableState nextState = (MutableState) fourthValue;
                    return ScreensKt.runSpeedTestAction(scope, firstState, secondState, thirdState,
                            (MutableState) thirdValue, (SpeedTestEngine) secondValue, state, nextState, (MutableState) fifthValue,
                            (MutableState) sixthValue);
                }
        }
    }
}
