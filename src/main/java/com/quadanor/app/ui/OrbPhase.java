package com.quadanor.app.ui;

import X2.e4_2;
import kotlin.enums.EnumEntries;

/**
 * Declaration order fixes ordinal() and the order of values().
 */
public enum OrbPhase {
    OFF,
    WORKING,
    PROTECTED,
    ATTENTION,
    ;

    private static final EnumEntries $ENTRIES = e4_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
