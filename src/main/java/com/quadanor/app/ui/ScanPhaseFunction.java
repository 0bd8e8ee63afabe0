package com.quadanor.app.ui;

import com.quadanor.app.connectiontest.ScanPhase;

import s0.m_2;

// Composable content lambda for scan cards; kind selects which card.
public final class ScanPhaseFunction implements E4.e_2 {

    public final int kind;
    public final boolean flag;
    public final int index;
    public final Object first;

    /**
     * Sets kind 0, the failed card. first holds the callback.
     */
    public ScanPhaseFunction(boolean flag, E4.a_2 callback, int index) {
        this.kind = 0;
        this.flag = flag;
        this.first = callback;
        this.index = index;
    }

    /**
     * Sets kind 1, the progress card. first holds the scan phase.
     */
    public ScanPhaseFunction(ScanPhase first, boolean flag, int index) {
        this.kind = 1;
        this.first = first;
        this.flag = flag;
        this.index = index;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                // failedCardEntry takes index before flag, and progressCard takes flag before
                // index.
                return BestConnectionScreenKt.failedCardEntry(
                        index, flag, (E4.a_2) first,
                        (m_2) arg1, (Integer) arg2);
            default:
                return BestConnectionScreenKt.progressCard(
                        (ScanPhase) first, flag, index,
                        (m_2) arg1, (Integer) arg2);
        }
    }
}
