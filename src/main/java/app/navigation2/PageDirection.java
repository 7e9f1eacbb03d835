/*
 * Names the two paging directions; getOffset gives -1 or +1, so adding it to a page index moves
 * one page.
 */
package app.navigation2;

import kotlin.enums.EnumEntriesKt;

public enum PageDirection {
    PREVIOUS(-1),
    NEXT(1);

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int offset;

    PageDirection(int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return this.offset;
    }
}
