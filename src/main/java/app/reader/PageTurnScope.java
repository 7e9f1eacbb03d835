/*
 * Four page-turn choices: PREV, NEXT, ALL and NONE.
 */
package app.reader;

import kotlin.enums.EnumEntriesKt;

public enum PageTurnScope {
    PREV,
    NEXT,
    ALL,
    NONE;

    /**
     * Cached entry list backing Kotlin's entries access.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
