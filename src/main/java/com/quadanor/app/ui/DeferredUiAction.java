package com.quadanor.app.ui;

import android.content.Context;

import s0.W_2;

// No-argument callback for the friend code and password reset actions; kind selects which.
public final class DeferredUiAction implements E4.a_2 {

    public final int kind;
    public final Q4.C_2 first;
    public final W_2 second;
    public final W_2 third;
    public final W_2 fourth;
    public final W_2 fifth;
    public final String text;
    public final Object callback;
    public final Object context;
    public final W_2 sixth;

    /**
     * Sets kind 1 for password reset. Here callback holds a W_2 and context holds a String, so
     * these untyped fields carry different types per kind.
     */
    public DeferredUiAction(String text, Q4.C_2 first, W_2 second, W_2 third, W_2 fourth, W_2 fifth, W_2 sixth,
                     W_2 callback, String context) {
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
     * Sets kind 0 for the friend code submit. callback must be an E4.a_2 and context a Context.
     */
    public DeferredUiAction(
            Q4.C_2 first,
            W_2 second,
            W_2 third,
            W_2 fourth,
            W_2 fifth,
            String text,
            E4.a_2 callback,
            Context context,
            W_2 sixth) {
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
                return InviteScreenKt$ApplyFriendCodeBox$1.onSubmitClick(
                        first, second, third, fourth, fifth, text,
                        (E4.a_2) callback, (Context) context, sixth);
            default:
                // text is passed first here. Kind 0 passes it after fifth.
                return ScreensKt$LoginScreen$7$1$1.resetPassword(
                        text, first, second, third, fourth, fifth, sixth,
                        (W_2) callback, (String) context);
        }
    }
}
