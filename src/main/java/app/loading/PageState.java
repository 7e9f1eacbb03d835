/*
 * Two page states, loading and retry, also kept in order in a Kotlin entries list.
 */
package app.loading;


public enum PageState {
    LoadingPage,
    RetryPage;

    private static final kotlin.enums.EnumEntries $ENTRIES;

    static {
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
