package app.geofence;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * Declaration order fixes each status's ordinal.
 */
public enum ShowStatus {
    NO_LIFECYCLE,
    NO_MEDIA,
    NO_RESTRICTIONS,
    SUCCESS,
    EMPTY_MESSAGE,
    UNKNOWN_TYPE,
    DIALOG_SHOWN;

    private static final EnumEntries ENTRIES = f1_2.G(values());
}
