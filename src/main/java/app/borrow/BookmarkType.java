/*
 * Lists the kinds of bookmark; each constant carries a fixed integer databaseId, 0 to 3 in
 * declaration order.
 */
package app.borrow;

import kotlin.enums.EnumEntriesKt;


public enum BookmarkType {
    LAST_OPENED(0),
    LAST_CLOSED(1),
    USER_GENERATED(2),
    PREV_CLOSED(3);

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int databaseId;

    BookmarkType(int databaseId) {
        this.databaseId = databaseId;
    }
}
