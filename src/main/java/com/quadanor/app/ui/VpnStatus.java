package com.quadanor.app.ui;

import X2.e4_2;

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

    private static final x4.a_2 $ENTRIES = e4_2.a(values());

    public static x4.a_2 getEntries() {
        return $ENTRIES;
    }
}
