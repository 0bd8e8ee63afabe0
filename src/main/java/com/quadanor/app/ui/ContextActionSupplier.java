/*
 * Binds a Context to a zero-argument callback that opens one of seven destinations picked by
 * dispatchId: app settings, a Telegram chat or channel, the support email, Instagram, the privacy
 * policy or the terms of service. Every branch returns Unit once its static opener has run.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;

import android.content.Context;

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
                ProfileContactRowGroup.openTelegramChat(this.context); return kotlin.Unit.INSTANCE;
            case 2:
                ProfileContactRowGroup.openSupportEmail(this.context); return kotlin.Unit.INSTANCE;
            case 3:
                ProfileSocialRowGroup.openTelegramChannel(this.context); return kotlin.Unit.INSTANCE;
            case 4:
                ProfileSocialRowGroup.openInstagram(this.context); return kotlin.Unit.INSTANCE;
            case 5:
                ProfileLegalRowGroup.openPrivacyPolicy(this.context); return kotlin.Unit.INSTANCE;
            // Any id above 5 or below 0 lands here, so a new destination needs its own case before
            // default.
            default:
                ProfileLegalRowGroup.openTermsOfService(this.context); return kotlin.Unit.INSTANCE;
        }
    }
}
