/*
 * Defines three priority levels for a language; Companion gives access to the parser that maps
 * strings onto them.
 */
package app.config3;

import kotlin.enums.EnumEntriesKt;


public enum LanguagePriority {
    NONE,
    STANDARD,
    PROMINENT;

    private static final kotlin.enums.EnumEntries entries = EnumEntriesKt.enumEntries(values());
    public static final LanguagePriorityParser Companion = new LanguagePriorityParser();

    LanguagePriority() {
    }
}
