package com.quadanor.app.ui;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import com.quadanor.app.api.APIPlan;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

// No-argument callback; each constructor sets kind and fills the shared fields in its own order.
public final class InviteActionThunk implements Function0 {

    public final int kind;
    public final Object first;
    public final MutableState second;
    public final Object third;
    public final Object fourth;
    public final Object text;

    /**
     * Sets kind 2. The plan goes to third, the CoroutineScope to fourth, the MutableState to second and the Context to
     * first. invoke reads them back in that layout.
     */
    public InviteActionThunk(APIPlan first, CoroutineScope second, MutableState third, Context fourth, String text) {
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
    public InviteActionThunk(CoroutineScope first, MutableState second, String text, MutableState third, MutableState fourth) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.text = text;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Sets kind 0. The parameters shift one field: first to second, second to third, third to
     * fourth, fourth to first and fifth to text. Here text holds a MutableState, not a String.
     */
    public InviteActionThunk(MutableState first, MutableState second, MutableState third, MutableState fourth, MutableState fifth) {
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
                LoginScreenKt.resetAuthState(
                        second, (MutableState) third, (MutableState) fourth,
                        (MutableState) first, (MutableState) text); return kotlin.Unit.INSTANCE;
            case 1:
                InviteScreenKt.launchInviteRetry(
                        (CoroutineScope) first, second, (String) text,
                        (MutableState) third, (MutableState) fourth); return kotlin.Unit.INSTANCE;
            default:
                PlansScreenKt.onPlanClick(
                        (APIPlan) third, (CoroutineScope) fourth, second,
                        (Context) first, (String) text); return kotlin.Unit.INSTANCE;
        }
    }
}
