package com.quadanor.app.ui;

import E4.c_2;

import android.content.Context;

import com.quadanor.app.speedtest.SpeedTestEngine;

import androidx.compose.material3.SheetState;

import s0.W_2;

/**
 * No-argument action that holds captured values and passes them to the helper
 * selected by {@link #kind}. Which captured value sits in which field depends on
 * the constructor used.
 */
public final class BoundAction implements E4.a_2 {
    /**
     * Each constructor stores its arguments in different fields, so a field's meaning can only be
     * read together with kind.
     */
    public final int kind;
    public final Object sixthValue;
    public final Q4.C_2 scope;
    public final Object firstValue;
    public final Object secondValue;
    public final W_2 firstState;
    public final W_2 secondState;
    public final W_2 thirdState;
    public final Object thirdValue;
    public final Object fourthValue;
    public final Object fifthValue;

    /**
     * Sets kind 2: sixthValue holds the completion action, and thirdValue and fourthValue hold the
     * fourth and fifth states.
     */
    public BoundAction(E4.a_2 onDone, Q4.C_2 scope, String text, String secondText, W_2 firstState, W_2 secondState,
            W_2 thirdState, W_2 fourthState, W_2 fifthState, String thirdText) {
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
     * Sets kind 1: secondValue holds the Context, and thirdValue holds the two-argument callback.
     */
    public BoundAction(Q4.C_2 scope, W_2 firstState, W_2 secondState, W_2 thirdState, String text, Context context,
            E4.e_2 callback, String secondText, String thirdText, String fourthText) {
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
     * The kind passed here must match how invoke reads the fields. The fourth state always lands
     * in thirdValue, which case 0 and the default branch read as a state.
     */
    public BoundAction(Q4.C_2 scope, W_2 firstState, W_2 secondState, W_2 thirdState, W_2 fourthState, Object second,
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
        // Each branch casts fields to the types its constructor stored, so pairing a constructor
        // with another kind throws ClassCastException.
        switch (kind) {
            case 0:
                {
                    String text = (String) firstValue;
                    c_2 onResult = (c_2) fourthValue;
                    return PromoSheetKt$PromoCodeSheet$3.submit(scope, firstState, secondState, thirdState,
                            (W_2) thirdValue, (Context) secondValue, text, onResult, (SheetState) fifthValue,
                            (E4.a_2) sixthValue);
                }
            case 1:
                {
                    E4.e_2 callback = (E4.e_2) thirdValue;
                    String secondText = (String) fourthValue;
                    return ScreensKt$LoginScreen$7$1$1.submitCodeLogin(scope, firstState, secondState, thirdState,
                            (String) firstValue, (Context) secondValue, callback, secondText, (String) fifthValue,
                            (String) sixthValue);
                }
            case 2:
                {
                    String text = (String) firstValue;
                    String secondText = (String) secondValue;
                    W_2 state = thirdState;
                    W_2 nextState = (W_2) thirdValue;
                    return DevicesScreensKt.launchRefreshAndDismiss((E4.a_2) sixthValue, scope, text, secondText,
                            firstState, secondState, state, nextState, (W_2) fourthValue, (String) fifthValue);
                }
            // Any kind other than 0, 1 or 2 runs the speed-test action. secondValue must then hold
            // the engine.
            default:
                {
                    W_2 state = (W_2) firstValue;
                    W_2 nextState = (W_2) fourthValue;
                    return ScreensKt.runSpeedTestAction(scope, firstState, secondState, thirdState,
                            (W_2) thirdValue, (SpeedTestEngine) secondValue, state, nextState, (W_2) fifthValue,
                            (W_2) sixthValue);
                }
        }
    }
}
