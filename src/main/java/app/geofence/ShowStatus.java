/*
 * Seven status values; ENTRIES holds them as a list in declaration order.
 */
package app.geofence;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ShowStatus {
    NO_LIFECYCLE,
    NO_MEDIA,
    NO_RESTRICTIONS,
    SUCCESS,
    EMPTY_MESSAGE,
    UNKNOWN_TYPE,
    DIALOG_SHOWN;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
