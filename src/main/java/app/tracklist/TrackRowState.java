/*
 * Maps each row state to the child index that progressTitleFlipper shows. For example, TITLE is 0
 * and PLAYING is 4.
 */
package app.tracklist;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TrackRowState {
    TITLE(0),
    PREPARING(1),
    DOWNLOADING(2),
    PROGRESS(3),
    PLAYING(4),
    PAUSED(5),
    NO_INTERNET(6);

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Passed to setDisplayedChild, so the values must follow the flipper's child order.
     */
    private final int state;

    TrackRowState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }
}
