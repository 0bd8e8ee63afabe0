/*
 * Provides no-argument callbacks keyed by kind, and most of them just return Unit. Kinds 4, 8 and
 * 12, and every value above 13 or below 0, instead return what a screen function produces.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;

public final class NoArgActionDispatcher implements Function0 {
    public final int kind;

    public NoArgActionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The default branch covers every unlisted value, so kinds 14, 99 and -1 all call
        // locationPanelAction rather than returning Unit.
        switch (kind) {
            case 0:
                return kotlin.Unit.INSTANCE;
            case 1:
                return kotlin.Unit.INSTANCE;
            case 2:
                return kotlin.Unit.INSTANCE;
            case 3:
                return kotlin.Unit.INSTANCE;
            case 4:
                return ConnectionScreenKt.createFalseState();
            case 5:
                return kotlin.Unit.INSTANCE;
            case 6:
                return kotlin.Unit.INSTANCE;
            case 7:
                return kotlin.Unit.INSTANCE;
            case 8:
                return OnboardingGateScreenKt.unitResult();
            case 9:
                return kotlin.Unit.INSTANCE;
            case 10:
                return kotlin.Unit.INSTANCE;
            case 11:
                return kotlin.Unit.INSTANCE;
            case 12:
                return VpnScreenKt.connectionMethodPanel();
            case 13:
                return kotlin.Unit.INSTANCE;
            default:
                return VpnScreenKt.locationPanelAction();
        }
    }
}
