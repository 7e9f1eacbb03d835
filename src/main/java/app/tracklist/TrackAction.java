/*
 * Maps each track action to the child index that downloadDurationFlipper shows. For example, SIZE
 * is child 5.
 */
package app.tracklist;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TrackAction {
    DURATION(0),
    DOWNLOAD(1),
    PAUSE(2),
    RETRY(3),
    CANCEL(4),
    SIZE(5);

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Passed to setDisplayedChild, so it must match the order of the flipper's children.
     */
    private final int state;

    TrackAction(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }
}
