/*
 * Three page states, each carrying a fixed index from 0 to 2 that matches its declaration order,
 * read through getIndex().
 */
package app.morefrom.ui;


public enum PageState {
    LoadingPage(0),
    ContentPage(1),
    RetryPage(2);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int index;

    PageState(final int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
