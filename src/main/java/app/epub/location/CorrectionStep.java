/*
 * Three correction stages, INITIAL, VERIFY and CORRECTED, also kept in order in a Kotlin entries
 * list.
 */
package app.epub.location;

import kotlin.enums.EnumEntriesKt;

public enum CorrectionStep {
    INITIAL,
    VERIFY,
    CORRECTED;

    private static final kotlin.enums.EnumEntries $ENTRIES;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
