/*
 * Three paging directions: toward the previous page, the next page, or none.
 */
package app.pager;

import kotlin.enums.EnumEntriesKt;

public enum Direction {
    PREV,
    NEXT,
    NONE;

    private static final kotlin.enums.EnumEntries ENTRY_LIST = EnumEntriesKt.enumEntries(values());
}
