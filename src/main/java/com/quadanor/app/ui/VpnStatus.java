package com.quadanor.app.ui;

import X2.e4_2;
import kotlin.enums.EnumEntries;

/**
 * Declaration order fixes ordinal() and the order of values().
 */
public enum VpnStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    METHOD_FAILED,
    ;

    private static final EnumEntries $ENTRIES = e4_2.a(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
