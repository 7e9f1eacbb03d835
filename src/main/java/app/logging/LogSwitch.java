package app.logging;

import com.typesafe.config.impl.KotlinChecks;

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
        $ENTRIES = KotlinChecks.enumEntries(constants);

        // parse is static, so callers do not need this instance to use it.
        Companion = new LogLevelParser();
    }
}
