package com.quadanor.app.ui;

import E4.c_2;

import V4.d_2;

import s0.W_2;

// No-argument callback; each constructor sets kind and fills the shared fields in its own order.
public final class LoginActionThunk implements E4.a_2 {

    public final int kind;
    public final Q4.C_2 first;
    public final String text;
    public final W_2 second;
    public final W_2 third;
    public final W_2 fourth;
    public final Object fifth;

    /**
     * Sets kind 1. Each value goes to the field of the same name.
     */
    public LoginActionThunk(Q4.C_2 first, String text, W_2 second, W_2 third, W_2 fourth, W_2 fifth) {
        this.kind = 1;
        this.first = first;
        this.text = text;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Sets kind 3. The c_2 goes to field fifth and the last W_2 to field fourth.
     */
    public LoginActionThunk(d_2 first, W_2 second, W_2 third, String text, c_2 fourth, W_2 fifth) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.text = text;
        this.fifth = fourth;
        this.fourth = fifth;
    }

    /**
     * Sets kind 2. text is the third parameter, but invoke still passes it second.
     */
    public LoginActionThunk(Q4.C_2 first, W_2 second, String text, W_2 third, W_2 fourth, W_2 fifth) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.text = text;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Sets kind 0. text is the last parameter, but invoke passes it second.
     */
    public LoginActionThunk(Q4.C_2 first, W_2 second, W_2 third, W_2 fourth, W_2 fifth, String text) {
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
                // Kinds 0 to 2 all pass text second, wherever their constructor takes it.
                return ScreensKt$LoginScreen$7$1$1.startCodeLogin(
                        (Q4.C_2) first, text, second, third, fourth,
                        (W_2) fifth);
            case 1:
                return DevicesScreensKt.loadPaymentsAction(
                        (Q4.C_2) first, text, second, third,
                        fourth, (W_2) fifth);
            case 2:
                return DevicesScreensKt.reloadPaymentsAction(
                        (Q4.C_2) first, text, second, third,
                        fourth, (W_2) fifth);
            default:
                // Passes fifth, the c_2, before fourth. This undoes the swap in the kind 3
                // constructor.
                return ScreensKt.notificationItem(
                        (d_2) first, second, third, text,
                        (c_2) fifth, fourth);
        }
    }
}
