/*
 * Declares three constants and exposes them, in declaration order, through an EnumEntries list
 * built once when the class loads.
 */
package com.quadanor.app.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum OrbHaptic {
    SUCCESS,
    WARNING,
    TAP;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
