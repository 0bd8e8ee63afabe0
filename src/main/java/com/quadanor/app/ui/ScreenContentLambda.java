/*
 * Stores the arguments of one of two large composables and replays them with a Composer and an
 * Integer flag word. Which constructor is called fixes dispatchId, so the shared untyped fields
 * always hold what invoke's casts expect: id 0 targets DevicesScreensKt.devicesScreen, id 1
 * VpnScreenKt.locationPanel.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

import androidx.compose.runtime.Composer;

public final class ScreenContentLambda implements Function2 {
    public final int dispatchId;
    public final String text;
    public final Object first;
    public final boolean flag;
    public final Function0 action;
    public final Function1 callback;
    public final Object second;
    public final Object third;
    public final int changed;
    public final int defaults;

    /**
     * Selects devicesScreen; the label String goes into first and the two extra actions into
     * second and third.
     */
    public ScreenContentLambda(String text, String label, boolean flag, Function0 action, Function1 callback, Function0 secondAction, Function0 thirdAction, int changed, int defaults) {
        this.dispatchId = 0;
        this.text = text;
        this.first = label;
        this.flag = flag;
        this.action = action;
        this.callback = callback;
        this.second = secondAction;
        this.third = thirdAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Selects locationPanel; the three lists fill first, second and third in that order.
     */
    public ScreenContentLambda(List firstList, List secondList, List thirdList, String text, boolean flag, Function1 callback, Function0 action, int changed, int defaults) {
        this.dispatchId = 1;
        this.first = firstList;
        this.second = secondList;
        this.third = thirdList;
        this.text = text;
        this.flag = flag;
        this.callback = callback;
        this.action = action;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // The two targets take the same fields in different orders; for example text comes first
        // for devicesScreen but fourth for locationPanel.
        switch (this.dispatchId) {
            case 0:
                DevicesScreensKt.devicesScreen(this.text, (String) this.first, this.flag, this.action, this.callback, (Function0) this.second, (Function0) this.third, this.changed, this.defaults, (Composer) composer, ((Integer) changedFlags).intValue()); return kotlin.Unit.INSTANCE;
            default:
                return VpnScreenKt.locationPanel((List) this.first, (List) this.second, (List) this.third, this.text, this.flag, this.callback, this.action, this.changed, this.defaults, (Composer) composer, ((Integer) changedFlags).intValue());
        }
    }
}
