/*
 * A zero-argument factory whose fixed dispatchId selects what invoke builds: 0 the
 * CertificatePinning trust manager, 1 its socket factory, and any other id the client from
 * EndpointResolver.buildHttpClient.
 */
package com.quadanor.app.api;

import kotlin.jvm.functions.Function0;

public final class CertificatePinningProvider implements Function0 {
    public final int dispatchId;

    public CertificatePinningProvider(int dispatchId) {
        this.dispatchId = dispatchId;
    }

    @Override
    public final Object invoke() {
        switch (this.dispatchId) {
            case 0:
                return CertificatePinning.pinnedTrustManager();
            case 1:
                return CertificatePinning.pinnedSocketFactory();
            default:
                return EndpointResolver.buildHttpClient();
        }
    }
}
