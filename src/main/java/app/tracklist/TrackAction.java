package app.tracklist;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * Each state value is used as a child index of the row's download/duration flipper, so the order
 * must follow that flipper's children.
 */
public enum TrackAction {
    DURATION(0),
    DOWNLOAD(1),
    PAUSE(2),
    RETRY(3),
    CANCEL(4),
    SIZE(5);

    private static final EnumEntries ENTRIES = f1_2.G(values());
    private final int state;

    TrackAction(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }
}
