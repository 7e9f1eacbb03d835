/*
 * Three load states, each holding a fixed integer from getViewItem: 0 for loading, 1 for content,
 * 2 for failed.
 */
package app.player2;


import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum LoadState {
    LOADING(0), CONTENT(1), FAILED(2);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int viewItem;

    LoadState(int viewItem) {
        this.viewItem = viewItem;
    }

    public final int getViewItem() {
        return viewItem;
    }
}
