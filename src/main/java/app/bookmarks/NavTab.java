package app.bookmarks;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * Tabs of the navigation panel; declaration order fixes each constant's ordinal.
 */
public enum NavTab {
    TOC,
    BOOKMARKS;

    private static final EnumEntries entries = f1_2.G(values());

    NavTab() {
    }
}
