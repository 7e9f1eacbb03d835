package app.catalog2;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * onPlayerStateChanged maps PLAYING to PAUSE, and both STOPPED and PAUSED to READY.
 */
public enum  PreviewState {

    READY,
    LOADING,
    PAUSE,
    UNAVAILABLE;

    private static final EnumEntries<PreviewState> $ENTRIES;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
