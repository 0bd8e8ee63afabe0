/*
 * Packs two untyped captures and a changed value so one Function2 class can replay eight different
 * composables when given a Composer and an Integer flag word. dispatchId picks the target and also
 * fixes what first and second must hold, and the casts in invoke are the only check. Cases 1, 2, 6
 * and the default return the target's result; the rest return Unit.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import com.quadanor.app.api.DetailedPayment;

import androidx.compose.ui.graphics.vector.ImageVector;

import androidx.compose.runtime.Composer;

public final class ScreenContentDispatcher implements Function2 {
    public final Object first;
    public final Object second;
    public final int changed;
    public final int dispatchId;

    /**
     * Parameter order differs from the field layout: changed and dispatchId come first, then first
     * and second.
     */
    public ScreenContentDispatcher(int changed, int dispatchId, Object first, Object second) {
        this.dispatchId = dispatchId;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.dispatchId) {
            case 0:
                DevicesScreensKt.paymentRowItem((DetailedPayment) this.first, (Function0) this.second, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
            case 1:
                // Here first is the view model and second its UI state.
                return HomeComponentsKt.publicIpRowForComposable((VpnViewModel) this.first, (VpnUiState) this.second, this.changed, (Composer) composer, ((Integer) changedFlags).intValue());
            case 2:
                return HomeComponentsKt.rowGroupComposable((String) this.first, (Function3) this.second, this.changed, (Composer) composer, ((Integer) changedFlags).intValue());
            case 3:
                PromoSheetKt.codePreviewLineRecompose((CodePreview) this.first, (String) this.second, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
            case 4:
                PromoSheetKt.sheetHeaderRecompose((ImageVector) this.first, (String) this.second, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
            case 5:
                QrScannerDialogKt.rerunQrScannerDialog((Function1) this.first, (Function0) this.second, this.changed, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
            case 6:
                return ScreensKt.inputField((String) this.first, (Function1) this.second, this.changed, (Composer) composer, ((Integer) changedFlags).intValue());
            // Every id other than 0–6 ends here, treating both captures as Strings.
            default:
                return ScreensKt.infoRowItem((String) this.first, (String) this.second, this.changed, (Composer) composer, ((Integer) changedFlags).intValue());
        }
    }
}
