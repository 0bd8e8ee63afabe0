package com.quadanor.app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Failure and success callback for the QR scanner; the captured target is the
 * handler for whichever callback it is registered as.
 */
public final class ScanCallbacks implements OnCompleteListener, OnSuccessListener {
    public final Object target;

    public ScanCallbacks(Object target) {
        this.target = target;
    }

    /**
     * Here target must be a z.P_2. An instance registered only for success fails this cast.
     */
    @Override
    public void onComplete(Task failure) {
        QrScannerDialogKt.closeProxy((z.P_2) target, failure);
    }

    /**
     * Here target must be a ValueHandler, so one instance serves only one of the two roles.
     */
    @Override
    public void onSuccess(Object result) {
        QrScannerDialogKt.deliverResult((ValueHandler) target, result);
    }
}
