/*
 * Four action kinds, from BORROW to NONE, that PreviewActionData pairs with a label.
 */
package app.catalog2;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ActionType2 {

    BORROW,
    RESERVE,
    PREVIEW_ONLY,
    NONE;

    private static final EnumEntries<ActionType2> $ENTRIES;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
