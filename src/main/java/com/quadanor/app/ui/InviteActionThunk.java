package com.quadanor.app.ui;

import V4.d_2;

import android.content.Context;

import com.quadanor.app.api.APIPlan;

import s0.W_2;

// No-argument callback; each constructor sets kind and fills the shared fields in its own order.
public final class InviteActionThunk implements E4.a_2 {

    public final int kind;
    public final Object first;
    public final W_2 second;
    public final Object third;
    public final Object fourth;
    public final Object text;

    /**
     * Sets kind 2. The plan goes to third, the d_2 to fourth, the W_2 to second and the Context to
     * first. invoke reads them back in that layout.
     */
    public InviteActionThunk(APIPlan first, d_2 second, W_2 third, Context fourth, String text) {
        this.kind = 2;
        this.third = first;
        this.fourth = second;
        this.second = third;
        this.first = fourth;
        this.text = text;
    }

    /**
     * Sets kind 1. Each value lands in the field of the same name.
     */
    public InviteActionThunk(d_2 first, W_2 second, String text, W_2 third, W_2 fourth) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.text = text;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Sets kind 0. The parameters shift one field: first to second, second to third, third to
     * fourth, fourth to first and fifth to text. Here text holds a W_2, not a String.
     */
    public InviteActionThunk(W_2 first, W_2 second, W_2 third, W_2 fourth, W_2 fifth) {
        this.kind = 0;
        this.second = first;
        this.third = second;
        this.fourth = third;
        this.first = fourth;
        this.text = fifth;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return ScreensKt$LoginScreen$7$1$1.resetAuthState(
                        second, (W_2) third, (W_2) fourth,
                        (W_2) first, (W_2) text);
            case 1:
                return InviteScreenKt.launchInviteRetry(
                        (d_2) first, second, (String) text,
                        (W_2) third, (W_2) fourth);
            default:
                return ScreensKt.onPlanClick(
                        (APIPlan) third, (d_2) fourth, second,
                        (Context) first, (String) text);
        }
    }
}
