package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;

import android.content.Context;

/**
 * Supplier of context-bound actions such as opening app settings, support contacts, social pages
 * and legal documents. Ids 0–5 are explicit, and any other id opens the terms of service.
 */
public final class ContextActionSupplier implements Function0 {
    public final Context context;
    public final int dispatchId;

    public ContextActionSupplier(Context context, int dispatchId) {
        this.dispatchId = dispatchId;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.dispatchId) {
            case 0:
                QrScannerDialogKt.openAppSettingsAction(this.context); return kotlin.Unit.INSTANCE;
            case 1:
                return ScreensKt$ProfileScreen$6$4.openTelegramChat(this.context);
            case 2:
                return ScreensKt$ProfileScreen$6$4.openSupportEmail(this.context);
            case 3:
                return ScreensKt$ProfileScreen$6$5.openTelegramChannel(this.context);
            case 4:
                return ScreensKt$ProfileScreen$6$5.openInstagram(this.context);
            case 5:
                return ScreensKt$ProfileScreen$6$6.openPrivacyPolicy(this.context);
            default:
                return ScreensKt$ProfileScreen$6$6.openTermsOfService(this.context);
        }
    }
}
