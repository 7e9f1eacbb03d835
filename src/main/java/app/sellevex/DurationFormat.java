/*
 * Chooses which units DurationFormatter.formatVerbose prints; its branches depend on these
 * constants' ordinals 0, 1 and 2.
 */
package app.sellevex;

import kotlin.enums.EnumEntriesKt;


public enum DurationFormat {
    HOURS_MINUTES_SECONDS,
    HOURS_MINUTES,
    MINUTES_SECONDS;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
