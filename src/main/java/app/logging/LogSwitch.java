/*
 * Declares the three switch states ON, OFF and DEBUG, and builds an entries list and a
 * LogLevelParser instance as companion at class load.
 */
package app.logging;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LogSwitch {
    ON,
    OFF,
    DEBUG
    ;

    private static final EnumEntries $ENTRIES;
    public static final LogLevelParser Companion;

    static {
        LogSwitch[] constants = values();
        $ENTRIES = EnumEntriesKt.enumEntries(constants);

        Companion = new LogLevelParser();
    }
}
