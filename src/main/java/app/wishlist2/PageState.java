/*
 * Four page states, each carrying an index equal to its declaration position, from LoadingPage at
 * 0 to EmptyPage at 3.
 */
package app.wishlist2;


import kotlin.enums.EnumEntries;

public enum PageState {

    LoadingPage(0),

    ContentPage(1),

    RetryPage(2),

    EmptyPage(3);

    private static final EnumEntries<PageState> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final int index;

    PageState(int i) {
        this.index = i;
    }

    public final int getIndex() {
        return this.index;
    }
}
