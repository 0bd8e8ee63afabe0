/*
 * Produces a value from the view model each time invoke runs. Kind 0 creates a best-connection
 * scanner, and every other kind calls publicIpFor.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;

public final class ViewModelGetterAction implements Function0 {
    public final int kind;
    public final VpnViewModel model;

    public ViewModelGetterAction(VpnViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return VpnViewModel.createBestConnectionScanner(model);
            default:
                return VpnViewModel.publicIpFor(model);
        }
    }
}
