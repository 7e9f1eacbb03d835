/*
 * Names the two horizontal sides, left and right.
 */
package app.pager;

import kotlin.enums.EnumEntriesKt;

public enum Side {
    LEFT,
    RIGHT;

    private static final kotlin.enums.EnumEntries ENTRY_LIST = EnumEntriesKt.enumEntries(values());
}
