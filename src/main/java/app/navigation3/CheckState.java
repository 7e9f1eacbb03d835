/*
 * Two-state check flag, with its entries list kept in declaration order.
 */
package app.navigation3;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum CheckState {
    UNCHECKED,
    CHECKED;

    private static final EnumEntries<CheckState> entries = EnumEntriesKt.enumEntries(values());
}
