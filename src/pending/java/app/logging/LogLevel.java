package app.logging;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO
    ;

    private static final EnumEntries $ENTRIES;
    public static final LogLevelCompanion Companion;

    static {
        LogLevel[] constants = values();
        $ENTRIES = EnumEntriesKt.enumEntries(constants);
        // Companion is created after $ENTRIES, once, during enum class initialisation.
        Companion = new LogLevelCompanion();
    }
}
