/*
 * Carries one Network into a one-argument callback so BestConnectionScanner work runs against that
 * network: id 0 binds a Socket to it, any other id resolves a host String on it.
 */
package com.quadanor.app.connectiontest;

import kotlin.jvm.functions.Function1;

import android.net.Network;

import java.net.Socket;

public final class NetworkProbeCallback implements Function1 {
    public final int dispatchId;
    public final Network network;

    public NetworkProbeCallback(Network network, int dispatchId) {
        this.dispatchId = dispatchId;
        this.network = network;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.dispatchId) {
            case 0:
                return BestConnectionScanner.bindToNetwork(this.network, (Socket) arg);
            default:
                // A non-String argument throws ClassCastException here.
                return BestConnectionScanner.resolveOnNetwork(this.network, (String) arg);
        }
    }
}
