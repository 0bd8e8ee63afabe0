/*
 * Four authentication modes, SIGN_IN, REGISTER, FORGOT and CODE, listed by getEntries in this
 * declaration order.
 */
package com.quadanor.app.ui;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum AuthMode {
    SIGN_IN,
    REGISTER,
    FORGOT,
    CODE;

    private static final EnumEntries<AuthMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AuthMode> getEntries() {
        return $ENTRIES;
    }
}
