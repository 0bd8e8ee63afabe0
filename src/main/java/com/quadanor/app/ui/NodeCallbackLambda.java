/*
 * Adapts two handlers to a one-argument callback that receives a string. Kind 0 forwards the
 * string, together with a handler, a label, a VpnNode and a state, to
 * VpnScreenKt.onVpnKeySelected. Kind 1 forwards it with four mutable states to
 * ScreensKt.applyTextInput. Each constructor fixes its kind, and invoke returns whatever the
 * chosen call returns.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import com.quadanor.app.api.VpnNode;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function2;

public final class NodeCallbackLambda implements Function1 {
    public final int kind;
    public final Object handler;
    public final Object label;
    public final Object target;
    public final MutableState state;

    /**
     * Kind 0 keeps the parameter types, which invoke casts back: handler to Function2, label to
     * String, target to VpnNode.
     */
    public NodeCallbackLambda(Function2 handler, String label, VpnNode vpnNode, MutableState state) {
        this.kind = 0;
        this.handler = handler;
        this.label = label;
        this.target = vpnNode;
        this.state = state;
    }

    /**
     * In this form, handler, label and target all hold MutableState values rather than the types their
     * names suggest.
     */
    public NodeCallbackLambda(MutableState state, MutableState first, MutableState second, MutableState third) {
        this.kind = 1;
        this.state = state;
        this.handler = first;
        this.label = second;
        this.target = third;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        // The argument is cast to String before the switch for both kinds, so a non-String
        // argument throws ClassCastException here, while null passes the cast.
        String str = (String) obj;
        switch (i) {
            case 0: {
                String label = (String) this.label;
                VpnNode node = (VpnNode) this.target;
                return VpnScreenKt.onVpnKeySelected((Function2) this.handler, label, node, this.state, str);
            }
            default: {
                MutableState first = (MutableState) this.handler;
                MutableState second = (MutableState) this.label;
                return ScreensKt.applyTextInput(this.state, first, second, (MutableState) this.target, str);
            }
        }
    }
}
