/*
 * Lists the three controller states a PlayerView can be set to, plus Kotlin entries.
 */
package app.audioplayer;


import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum ControllerState {
    LOADING,
    DOWNLOADALLHINT,
    CONTROLLS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
