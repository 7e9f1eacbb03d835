/*
 * Lists six playback actions, NONE first, with a Kotlin entries list built from values().
 */
package app.audioplayer;


import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum PlaybackAction {
    NONE,

    PREV,

    NEXT,

    REWIND,

    FORWARD,

    SEEK;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
