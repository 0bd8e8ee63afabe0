/*
 * Wraps one of two composables, a result list or a slot row, as a two-argument function that takes
 * a Composer and an Integer. The fields are mostly untyped, so each constructor stores values in
 * its own layout and invoke casts them back by kind. For kind 0, text and second are Strings; for
 * kind 1 they are Function0 callbacks.
 */
package com.quadanor.app.ui;

import kotlin.jvm.functions.Function1;

import com.quadanor.app.api.SlotDto;

import java.util.List;

import androidx.compose.runtime.Composer;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Composable content lambda; each constructor sets kind and fills the shared fields in its own order.
public final class SlotFunction implements Function2 {

    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object text;
    public final Object second;
    public final Function third;
    public final Function fourth;
    public final Function fifth;
    public final int index;

    public SlotFunction(List first, boolean flag, String text, Function1 second, Function2 third, String fourth, Function1 fifth, int index) {
        this.kind = 0;
        this.first = first;
        this.flag = flag;
        this.text = text;
        // Kind 0 stores parameters second, third, fourth and fifth into fields third, fifth,
        // second and fourth. Case 0 of invoke reads them back in parameter order, so these
        // assignments and that call must change together.
        this.third = second;
        this.fifth = third;
        this.second = fourth;
        this.fourth = fifth;
        this.index = index;
    }

    /**
     * Sets kind 1. Here text holds a Function0 callback, not a string, and first holds the slot.
     */
    public SlotFunction(SlotDto first, Function0 text, Function0 second, Function0 third, Function0 fourth, Function0 fifth, boolean flag, int index) {
        this.kind = 1;
        this.first = first;
        this.text = text;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flag = flag;
        this.index = index;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                return BestConnectionScreenKt.resultList(
                        (List) first, flag, (String) text,
                        (Function1) third,
                        (Function2) fifth, (String) second,
                        (Function1) fourth, index,
                        (Composer) arg1, (Integer) arg2);
            default:
                // The result of slotRowItem is dropped and Unit is returned instead.
                DevicesScreensKt.slotRowItem(
                        (SlotDto) first, (Function0) text, (Function0) second,
                        (Function0) third, (Function0) fourth, (Function0) fifth, flag,
                        index,
                        (Composer) arg1, (Integer) arg2); return kotlin.Unit.INSTANCE;
        }
    }
}
