/*
 * Builds, once in the static initializer, an int table that maps each BookmarkType ordinal to a
 * small case number.
 */
package app.bookmark.db;

import app.bookmark.BookmarkType;

// Switch case numbers for BookmarkType values, indexed by ordinal.
public abstract class BookmarkTypeOrdinals {
    /**
     * Sized to the number of BookmarkType constants. Any constant not assigned below keeps the
     * default entry 0.
     */
    public static final int[] SWITCH_MAP;

    static {
        int[] iArr = new int[BookmarkType.values().length];
        SWITCH_MAP = iArr;
        try {
            // Each assignment has its own catch, so a constant missing at run time leaves only its
            // own entry at 0: LAST_OPENED is 1, LAST_CLOSED is 2, PREV_CLOSED is 3.
            iArr[BookmarkType.LAST_OPENED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SWITCH_MAP[BookmarkType.LAST_CLOSED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            SWITCH_MAP[BookmarkType.PREV_CLOSED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
    }
}
