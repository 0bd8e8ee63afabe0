package com.quadanor.app.ui;

import E4.c_2;

import android.content.Context;

import com.quadanor.app.connectiontest.BestConnectionScanner;

import s0.W_2;

// No-argument callback; each constructor sets kind and fills the shared fields in its own order.
public final class ConnectionActionThunk implements E4.a_2 {

    public final int kind;
    public final Object first;
    public final W_2 second;
    public final W_2 third;
    public final String text;
    public final Object fifth;
    public final Object fourth;
    public final Object sixth;

    /**
     * Sets kind 0. The fourth parameter goes to field fifth and the fifth to field fourth. invoke
     * passes field fifth before field fourth, so startSignIn gets them in parameter order.
     */
    public ConnectionActionThunk(Q4.C_2 first, W_2 second, W_2 third, W_2 fourth, W_2 fifth, E4.e_2 sixth, String text) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fourth;
        this.fourth = fifth;
        this.sixth = sixth;
        this.text = text;
    }

    /**
     * Sets kind 1. Each value goes to the field of the same name.
     */
    public ConnectionActionThunk(Q4.C_2 first, W_2 second, W_2 third, String text, E4.a_2 fourth, W_2 fifth, Context sixth) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.text = text;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Sets kind 2. second goes to fifth, third to fourth, fourth to sixth, fifth to second and
     * sixth to third. invoke reverses this, so startScanWithPermission gets parameter order.
     */
    public ConnectionActionThunk(VpnViewModel first, c_2 second, BestConnectionScanner third, String text, String fourth, W_2 fifth, W_2 sixth) {
        this.kind = 2;
        this.first = first;
        this.fifth = second;
        this.fourth = third;
        this.text = text;
        this.sixth = fourth;
        this.second = fifth;
        this.third = sixth;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return ScreensKt$LoginScreen$7$1$1.startSignIn((Q4.C_2) first, second, third, (W_2) fifth, (W_2) fourth, (E4.e_2) sixth, text);
            case 1:
                return ScreensKt$ProfileScreen$8.startDeleteAccount(((Q4.C_2) first), second, third, text, ((E4.a_2) fourth), (W_2) fifth, (Context) sixth);
            default:
                return ConnectionScreenKt.startScanWithPermission((VpnViewModel) first, (c_2) fifth, (BestConnectionScanner) fourth, text, (String) sixth, second, third);
        }
    }
}
