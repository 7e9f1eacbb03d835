package app.logging;

import com.typesafe.config.impl.KotlinChecks;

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
        $ENTRIES = KotlinChecks.enumEntries(constants);
        // Companion is created after $ENTRIES, once, during enum class initialisation.
        Companion = new LogLevelCompanion();
    }
}
