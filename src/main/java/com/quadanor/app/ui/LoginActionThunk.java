/*
 * Packs the arguments of one of four screen actions (code login, loading or reloading payments, or
 * a notification item) so they run later with no arguments. The constructors differ in parameter
 * types or order, so overload resolution picks the kind, fixed at 0 to 3. All of them store a
 * scope, a string and state holders. The untyped fifth holds a MutableState for kinds 0 to 2 and a
 * Function1 for kind 3, and invoke casts it by kind.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

// No-argument callback; each constructor sets kind and fills the shared fields in its own order.
public final class LoginActionThunk implements Function0 {

    public final int kind;
    public final CoroutineScope first;
    public final String text;
    public final MutableState second;
    public final MutableState third;
    public final MutableState fourth;
    /**
     * Declared as Object because kind 3 stores a Function1 here while the other kinds store a
     * MutableState.
     */
    public final Object fifth;

    public LoginActionThunk(CoroutineScope first, String text, MutableState second, MutableState third, MutableState fourth, MutableState fifth) {
        this.kind = 1;
        this.first = first;
        this.text = text;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Sets kind 3. The Function1 goes to field fifth and the last MutableState to field fourth.
     */
    public LoginActionThunk(CoroutineScope first, MutableState second, MutableState third, String text, Function1 fourth, MutableState fifth) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.text = text;
        this.fifth = fourth;
        this.fourth = fifth;
    }

    /**
     * Differs from the kind 1 constructor only in where the String sits, third instead of second,
     * so swapping those two argument positions at a call site selects a different action.
     */
    public LoginActionThunk(CoroutineScope first, MutableState second, String text, MutableState third, MutableState fourth, MutableState fifth) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.text = text;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Kind 0 takes the String last, yet invoke passes it second, right after the scope.
     */
    public LoginActionThunk(CoroutineScope first, MutableState second, MutableState third, MutableState fourth, MutableState fifth, String text) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.text = text;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return LoginScreenKt.startCodeLogin(
                        (CoroutineScope) first, text, second, third, fourth,
                        (MutableState) fifth);
            case 1:
                DevicesScreensKt.loadPaymentsAction(
                        (CoroutineScope) first, text, second, third,
                        fourth, (MutableState) fifth); return kotlin.Unit.INSTANCE;
            case 2:
                // Kinds 1 and 2 pass identical argument lists; only the called action differs.
                DevicesScreensKt.reloadPaymentsAction(
                        (CoroutineScope) first, text, second, third,
                        fourth, (MutableState) fifth); return kotlin.Unit.INSTANCE;
            default:
                // Passes fifth, the Function1, before fourth. This undoes the swap in the kind 3
                // constructor.
                return ScreensKt.notificationItem(
                        (CoroutineScope) first, second, third, text,
                        (Function1) fifth, fourth);
        }
    }
}
