package com.quadanor.app.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

// No-argument callback for the friend code and password reset actions; kind selects which.
public final class DeferredUiAction implements Function0 {

    public final int kind;
    public final CoroutineScope first;
    public final MutableState second;
    public final MutableState third;
    public final MutableState fourth;
    public final MutableState fifth;
    public final String text;
    public final Object callback;
    public final Object context;
    public final MutableState sixth;

    /**
     * Sets kind 1 for password reset. Here callback holds a MutableState and context holds a String, so
     * these untyped fields carry different types per kind.
     */
    public DeferredUiAction(String text, CoroutineScope first, MutableState second, MutableState third, MutableState fourth, MutableState fifth, MutableState sixth,
                     MutableState callback, String context) {
        this.kind = 1;
        this.text = text;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Sets kind 0 for the friend code submit. callback must be a Function0 and context a Context.
     */
    public DeferredUiAction(
            CoroutineScope first,
            MutableState second,
            MutableState third,
            MutableState fourth,
            MutableState fifth,
            String text,
            Function0 callback,
            Context context,
            MutableState sixth) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.text = text;
        this.callback = callback;
        this.context = context;
        this.sixth = sixth;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                InviteScreenKt.onSubmitClick(
                        first, second, third, fourth, fifth, text,
                        (Function0) callback, (Context) context, sixth); return kotlin.Unit.INSTANCE;
            default:
                // text is passed first here. Kind 0 passes it after fifth.
                return LoginScreenKt.resetPassword(
                        text, first, second, third, fourth, fifth, sixth,
                        (MutableState) callback, (String) context);
        }
    }
}
