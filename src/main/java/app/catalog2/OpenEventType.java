/*
 * Enumerates the two reader kinds that an OpenEvent can request.
 */
package app.catalog2;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum OpenEventType {
    EPUB_READER,

    PDF_READER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
