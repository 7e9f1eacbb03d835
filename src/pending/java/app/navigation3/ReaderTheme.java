package app.navigation3;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Themes in declaration order. EnumSwitchMaps looks each one up by its ordinal() at run time, so
 * reordering or adding constants keeps the mapped case labels correct.
 */
public enum ReaderTheme {
    ORIGINAL,
    PAPER,
    SEPIA,
    NIGHT;

    private static final EnumEntries<ReaderTheme> entries = EnumEntriesKt.enumEntries(values());
    public static final ReaderThemeCompanion Companion = new ReaderThemeCompanion();

    /**
     * Returns the constants in declaration order, shared on every call.
     */
    public static EnumEntries<ReaderTheme> getEntries() {
        return entries;
    }
}
