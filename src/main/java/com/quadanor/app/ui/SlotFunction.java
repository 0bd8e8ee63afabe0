package com.quadanor.app.ui;

import E4.c_2;

import com.quadanor.app.api.SlotDto;

import java.util.List;

import s0.m_2;

// Composable content lambda; each constructor sets kind and fills the shared fields in its own order.
public final class SlotFunction implements E4.e_2 {

    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object text;
    public final Object second;
    public final q4.e_2 third;
    public final q4.e_2 fourth;
    public final q4.e_2 fifth;
    public final int index;

    /**
     * Sets kind 0. second goes to third, third to fifth, fourth to second and fifth to fourth.
     * invoke reverses this, so resultList gets parameter order.
     */
    public SlotFunction(List first, boolean flag, String text, c_2 second, E4.e_2 third, String fourth, c_2 fifth, int index) {
        this.kind = 0;
        this.first = first;
        this.flag = flag;
        this.text = text;
        this.third = second;
        this.fifth = third;
        this.second = fourth;
        this.fourth = fifth;
        this.index = index;
    }

    /**
     * Sets kind 1. Here text holds an E4.a_2 callback, not a string, and first holds the slot.
     */
    public SlotFunction(SlotDto first, E4.a_2 text, E4.a_2 second, E4.a_2 third, E4.a_2 fourth, E4.a_2 fifth, boolean flag, int index) {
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
                        (c_2) third,
                        (E4.e_2) fifth, (String) second,
                        (c_2) fourth, index,
                        (m_2) arg1, (Integer) arg2);
            default:
                // All five callbacks are passed in constructor order, followed by flag and index.
                return DevicesScreensKt.slotRowItem(
                        (SlotDto) first, (E4.a_2) text, (E4.a_2) second,
                        (E4.a_2) third, (E4.a_2) fourth, (E4.a_2) fifth, flag,
                        index,
                        (m_2) arg1, (Integer) arg2);
        }
    }
}
