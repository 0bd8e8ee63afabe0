/*
 * Adapts three BestConnectionScanner steps to one-argument callbacks. Ids 0 and 1 treat the
 * payload as a Function1 and pass it a SpeedTestEngine.Progress via the download or upload
 * reporter; other ids pair a SpeedSample payload with the incoming ScanRow through withSpeed.
 */
package com.quadanor.app.connectiontest;

import kotlin.jvm.functions.Function1;

import com.quadanor.app.speedtest.SpeedTestEngine;

public final class ScanStepCallback implements Function1 {
    public final int dispatchId;
    /**
     * Its type must match dispatchId; a mismatch fails with ClassCastException only when invoke
     * runs.
     */
    public final Object payload;

    public ScanStepCallback(int dispatchId, Object payload) {
        this.dispatchId = dispatchId;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.dispatchId) {
            case 0:
                return BestConnectionScanner.reportDownProgress((Function1) this.payload, (SpeedTestEngine.Progress) arg);
            case 1:
                return BestConnectionScanner.reportUpProgress((Function1) this.payload, (SpeedTestEngine.Progress) arg);
            default:
                return BestConnectionScanner.withSpeed((SpeedSample) this.payload, (ScanRow) arg);
        }
    }
}
