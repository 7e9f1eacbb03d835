package app.library;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Define the state of the screen that should be shown to the user.
 */
public enum PageState {
    /**
     * Each index equals the declaration position, from 0 to 2.
     */
    LoadingPage(0),
    ContentPage(1),
    RetryPage(2);
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int index;

    PageState(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
}
