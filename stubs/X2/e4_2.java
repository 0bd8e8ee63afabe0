// Stand-in name (R8) for kotlin.enums.EnumEntriesKt: hands on to the real enumEntries(values()) that backs an
// enum's $ENTRIES (internal in Kotlin, so reached from Java).
package X2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class e4_2 {
    private e4_2() {
    }

    public static <E extends Enum<E>> EnumEntries<E> a(E[] entries) {
        return EnumEntriesKt.enumEntries(entries);
    }
}
