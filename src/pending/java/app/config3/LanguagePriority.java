package app.config3;

import com.typesafe.config.impl.f1_2;

/**
 * NONE doubles as the fallback for unknown or unparsable values.
 */
public enum LanguagePriority {
    NONE,
    STANDARD,
    PROMINENT;

    private static final kotlin.enums.EnumEntries entries = f1_2.G(values());
    /**
     * Gives the parser a place on the enum itself.
     */
    public static final LanguagePriorityParser Companion = new LanguagePriorityParser();

    LanguagePriority() {
    }
}
