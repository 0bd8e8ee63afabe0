/*
 * Five probe status values, OK, TIMEOUT, REFUSED, BLOCKED and DNS, which getEntries returns in
 * this declaration order.
 */
package com.quadanor.app.connectiontest;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum ProbeStatus {
    OK,
    TIMEOUT,
    REFUSED,
    BLOCKED,
    DNS;

    private static final EnumEntries<ProbeStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ProbeStatus> getEntries() {
        return $ENTRIES;
    }
}
