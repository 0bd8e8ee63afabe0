/*
 * A ThreadFactory whose fixed dispatchId decides which builder creates every thread: 0
 * ConnectionProber's pool thread, 1 its reaper thread, any other id QuadaNorService's engine
 * thread. The runnable is handed over as given.
 */
package com.quadanor.app.connectiontest;

import com.quadanor.app.vpn.QuadaNorService;

import java.util.concurrent.ThreadFactory;

public final class ProberThreadFactory implements ThreadFactory {
    public final int dispatchId;

    public ProberThreadFactory(int dispatchId) {
        this.dispatchId = dispatchId;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.dispatchId) {
            case 0:
                return ConnectionProber.newPoolThread(runnable);
            case 1:
                return ConnectionProber.newReaperThread(runnable);
            default:
                return QuadaNorService.newEngineThread(runnable);
        }
    }
}
