/*
 * Kinds of text wrapping, with Image as the only constant.
 */
package app.reader.text;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum WrapType {
    Image;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
