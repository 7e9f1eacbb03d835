/*
 * Lists the five states a product list page can show, each with a fixed index equal to its
 * declaration position: 0 for LoadingPage through 4 for NoResultsWithSuggestPage.
 */
package app.productlist;


import kotlin.enums.EnumEntries;

public enum PageState {
    LoadingPage(0),
    ContentPage(1),
    RetryPage(2),
    NoResultsPage(3),
    NoResultsWithSuggestPage(4);

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int index;

    PageState(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
}
