package com.quadanor.app.ui;

import X2.e4_2;
import kotlin.enums.EnumEntries;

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
    private static final EnumEntries $ENTRIES = e4_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
