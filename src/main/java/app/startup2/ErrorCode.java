/*
 * Two startup error codes, INITIAL_ERROR and INITIAL_RETRY, with a Kotlin entries list built once.
 */
package app.startup2;

import kotlin.enums.EnumEntriesKt;

/** Initial error codes. */
public enum ErrorCode {
    INITIAL_ERROR,
    INITIAL_RETRY;

    private static final kotlin.enums.EnumEntries entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

}
