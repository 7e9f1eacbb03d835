package app.catalog2;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Constants keep declaration order in values() and so in $ENTRIES.
 */
public enum PreviewType {

    PLAYER,
    READER_EPUB,
    READER_PDF,
    NONE;

    private static final EnumEntries<PreviewType> $ENTRIES;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
