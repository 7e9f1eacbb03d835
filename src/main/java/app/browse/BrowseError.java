/*
 * Maps each browse failure kind to one Exception, created once when the enum loads. Callers use
 * that exception to fail waiting continuations.
 */
package app.browse;


import kotlin.enums.EnumEntries;

public enum BrowseError {
    BROWSEID_NOT_AVAILABLE(new Exception("Failed loading browseItemId")),

    NETWORK_ERROR(new Exception("Network error")),

    NORESULTS_ERROR(new Exception("No results")),

    OFFLINE_ERROR(new Exception("No more results. Maybe offline"));

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    /**
     * One instance per constant, so every failure of a kind hands out the same exception object
     * and stack trace.
     */
    private final Exception exception;

    private BrowseError(Exception exception) {
        this.exception = exception;
    }

    public final Exception getException() {
        return this.exception;
    }
}
