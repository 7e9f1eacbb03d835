/*
 * Lists four bookmark kinds, each with a fixed integer id.
 */
package app.bookmark;

import kotlin.enums.EnumEntriesKt;


public enum BookmarkType {
    /**
     * BookmarkCreator reads these by name, so renaming a constant makes valueOf fail on names
     * written earlier.
     */
    LAST_OPENED(0),
    LAST_CLOSED(1),
    USER_GENERATED(2),
    PREV_CLOSED(3);

    private final int databaseId;
    private static final kotlin.enums.EnumEntries $ENTRIES;

    BookmarkType(int databaseId) {
        this.databaseId = databaseId;
    }

    static {
        $ENTRIES = EnumEntriesKt.enumEntries((Enum[]) values());
    }
}
