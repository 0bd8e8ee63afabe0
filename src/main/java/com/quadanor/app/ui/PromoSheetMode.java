/*
 * Declares four modes and exposes them in declaration order through an EnumEntries list built once
 * when the class loads.
 */
package com.quadanor.app.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PromoSheetMode {
    AFTER_LOGIN,
    AFTER_VERIFY,
    PROFILE,
    FRIEND_LINK,
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
