package com.quadanor.app.ui;

import X2.e4_2;
import kotlin.enums.EnumEntries;

/**
 * Declaration order fixes ordinal() and the order of values().
 */
enum TestPhase {
    IDLE,
    PING,
    DOWNLOAD,
    UPLOAD,
    DONE;

    private static final EnumEntries $ENTRIES = e4_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
