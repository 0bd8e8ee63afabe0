/*
 * Shares one Function1 class among many small one-argument callbacks, chosen by kind. Some set
 * semantics on a SemanticsPropertyReceiver. Some map a String, Long, InstalledApp or ConfigRoute
 * to a value. Several ignore the argument and return Unit. Each branch that uses the argument
 * casts it first, so the argument's runtime type must match the chosen kind or invoke throws
 * ClassCastException.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import com.quadanor.app.api.ConfigRoute;
import com.quadanor.app.api.UserNotification;
import com.quadanor.app.connectiontest.ScanRow;
import com.quadanor.app.vpn.InstalledApp;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.jvm.functions.Function0;

public final class IndexedCallbackDispatcher implements Function1 {
    // Selects which lambda body receives the argument.
    public final int kind;

    public IndexedCallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object param) {
        // Kinds 1, 9, 10, 11 and 13 all mark the receiver as a heading. Kinds 7, 8, 12 and 15 to
        // 18 return Unit without reading the argument, so they accept any value there, including
        // null.
        switch (kind) {
            case 0:
                androidx.compose.ui.semantics.SemanticsPropertiesKt.hideFromAccessibility((SemanticsPropertyReceiver) param); return kotlin.Unit.INSTANCE;
            case 1:
                androidx.compose.ui.semantics.SemanticsPropertiesKt.heading((SemanticsPropertyReceiver) param); return kotlin.Unit.INSTANCE;
            case 2:
                return BestConnectionScreenKt.bidiIsolate((String) param);
            case 3:
                ProgressCardLambda.emptySemantics((SemanticsPropertyReceiver) param); return kotlin.Unit.INSTANCE;
            case 4:
                return ConnectionScreenRowGroupContent.Companion.bidiText((String) param);
            case 5:
                // Kinds 5 and 6 need a boxed Long. An Integer argument fails the cast even though
                // it holds a number.
                return PowerOrbKt.noopFrameTickEarly((Long) param);
            case 6:
                return PowerOrbKt.noopFrameTickLate((Long) param);
            case 7:
                return kotlin.Unit.INSTANCE;
            case 8:
                return kotlin.Unit.INSTANCE;
            case 9:
                androidx.compose.ui.semantics.SemanticsPropertiesKt.heading((SemanticsPropertyReceiver) param); return kotlin.Unit.INSTANCE;
            case 10:
                androidx.compose.ui.semantics.SemanticsPropertiesKt.heading((SemanticsPropertyReceiver) param); return kotlin.Unit.INSTANCE;
            case 11:
                androidx.compose.ui.semantics.SemanticsPropertiesKt.heading((SemanticsPropertyReceiver) param); return kotlin.Unit.INSTANCE;
            case 12:
                return kotlin.Unit.INSTANCE;
            case 13:
                androidx.compose.ui.semantics.SemanticsPropertiesKt.heading((SemanticsPropertyReceiver) param); return kotlin.Unit.INSTANCE;
            case 14:
                return HomeComponentsKt.rowGroupSemantics((SemanticsPropertyReceiver) param);
            case 15:
                return kotlin.Unit.INSTANCE;
            case 16:
                return kotlin.Unit.INSTANCE;
            case 17:
                return kotlin.Unit.INSTANCE;
            case 18:
                return kotlin.Unit.INSTANCE;
            case 19:
                return ScreensKt.onProfileNameChanged((String) param);
            case 20:
                return SplitTunnelScreenKt.appPackageKey((InstalledApp) param);
            case 21:
                return VpnViewModel.routeTransport((ConfigRoute) param);
            // Values of 22 and above, and all negative values, reach describeRoute and need a
            // ConfigRoute. Kind 21 takes the same type but returns routeTransport instead.
            default:
                return VpnViewModel.describeRoute((ConfigRoute) param);
        }
    }
}
