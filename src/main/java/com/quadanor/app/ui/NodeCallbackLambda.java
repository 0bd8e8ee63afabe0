package com.quadanor.app.ui;

import E4.c_2;

import com.quadanor.app.api.VpnNode;

import s0.W_2;

/**
 * Single-argument callback. kind 0 reports a node choice; kind 1 applies text input across four
 * state holders.
 */
public final class NodeCallbackLambda implements c_2 {
    public final int kind;
    public final Object handler;
    public final Object label;
    public final Object target;
    public final W_2 state;

    public NodeCallbackLambda(E4.e_2 handler, String label, VpnNode vpnNode, W_2 state) {
        this.kind = 0;
        this.handler = handler;
        this.label = label;
        this.target = vpnNode;
        this.state = state;
    }

    /**
     * In this form, handler, label and target all hold W_2 values rather than the types their
     * names suggest.
     */
    public NodeCallbackLambda(W_2 state, W_2 first, W_2 second, W_2 third) {
        this.kind = 1;
        this.state = state;
        this.handler = first;
        this.label = second;
        this.target = third;
    }

    @Override // E4.c_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        // Both kinds cast the argument to String before branching, so any other type throws
        // ClassCastException.
        String str = (String) obj;
        switch (i) {
            case 0: {
                String label = (String) this.label;
                VpnNode node = (VpnNode) this.target;
                return ScreensKt.onVpnKeySelected((E4.e_2) this.handler, label, node, this.state, str);
            }
            default: {
                W_2 first = (W_2) this.handler;
                W_2 second = (W_2) this.label;
                return ScreensKt.applyTextInput(this.state, first, second, (W_2) this.target, str);
            }
        }
    }
}
