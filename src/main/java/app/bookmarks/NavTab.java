/*
 * Enumerates the two navigation tabs, contents and bookmarks, that a reader's navigation list
 * switches between.
 */
package app.bookmarks;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum NavTab {
    TOC,
    BOOKMARKS;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    NavTab() {
    }
}
