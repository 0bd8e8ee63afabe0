/*
 * Declares three tones and exposes them in declaration order through an EnumEntries list built
 * once at class load.
 */
package com.quadanor.app.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum UpgradeTone {
    GRACE,
    FREE,
    LAPSED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
