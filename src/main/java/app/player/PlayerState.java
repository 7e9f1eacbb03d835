/*
 * Four playback states. ENTRIES lists them in declaration order through Kotlin's EnumEntries.
 */
package app.player;


import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum PlayerState {
    STOPPED,
    LOADING,
    PLAYING,
    PAUSED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
