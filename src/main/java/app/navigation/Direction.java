/*
 * Two navigation directions, PREV and NEXT, with both constants kept in a Kotlin entries list.
 */
package app.navigation;

import kotlin.enums.EnumEntriesKt;

public enum Direction {
    PREV,
    NEXT;

    private static final kotlin.enums.EnumEntries $ENTRIES;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
