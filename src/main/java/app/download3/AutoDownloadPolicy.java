/*
 * Three auto-download settings, NEVER, WIFI and ALWAYS, with their entries cached once.
 */
package app.download3;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AutoDownloadPolicy {
    NEVER,
    WIFI,
    ALWAYS;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
