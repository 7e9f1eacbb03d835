/*
 * Three reading states for an item, READ, READING_NOW and NONE, with an entries list built at
 * class load.
 */
package app.settings.model2;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ReadStatus {
    READ,
    READING_NOW,
    NONE
    ;

    private static final EnumEntries $ENTRIES;

    static {
        ReadStatus[] constants = values();
        $ENTRIES = EnumEntriesKt.enumEntries(constants);
    }
}
