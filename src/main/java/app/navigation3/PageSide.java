/*
 * Names which page of a two-page spread is active, left or right.
 */
package app.navigation3;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum PageSide {
    LEFT,
    RIGHT;

    private static final EnumEntries<PageSide> entries = EnumEntriesKt.enumEntries(values());
}
