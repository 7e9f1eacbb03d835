/*
 * Lists the four library tabs, with a Kotlin entries list built once from values().
 */
package app.borrow.coroutines;

import kotlin.enums.EnumEntriesKt;


public enum LibraryTab {
    ACTIVE_LOANS,
    RESERVES,
    LOAN_HISTORY,
    BROWSE_CATALOGUE;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
