// Stand-in name for a library API: the shortened `enumhelpers.EnumEntriesKt` is the Kotlin standard
// library's kotlin.enums.EnumEntriesKt, which every Java enum here calls to build its $ENTRIES list.
// It hands on to the real function (Kotlin marks it @PublishedApi internal, so only Java can call it).
package enumhelpers;

import kotlin.enums.EnumEntries;

public final class EnumEntriesKt {
    private EnumEntriesKt() {}

    /** The enum's entries list, in declaration order. */
    public static <E extends Enum<E>> EnumEntries<E> enumEntries(E[] entries) {
        return kotlin.enums.EnumEntriesKt.enumEntries(entries);
    }
}
