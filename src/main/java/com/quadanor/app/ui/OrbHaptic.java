package com.quadanor.app.ui;

import X2.e4_2;

/**
 * Declaration order fixes ordinal() and the order returned by values().
 */
enum OrbHaptic {
    SUCCESS,
    WARNING,
    TAP;

    /**
     * Built once from values() when the class loads. getEntries returns the same object on every
     * call.
     */
    private static final x4.a_2 $ENTRIES = e4_2.a(values());

    public static x4.a_2 getEntries() {
        return $ENTRIES;
    }
}
