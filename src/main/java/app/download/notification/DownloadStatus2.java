/*
 * Enumerates six download states, SERVICE through FAILED, in ordinal order, with a cached entries
 * list.
 */
package app.download.notification;

import kotlin.enums.EnumEntriesKt;

public enum DownloadStatus2 {
    SERVICE,
    IN_PROGRESS,
    PAUSED,
    QUEUED,
    FINISHED,
    FAILED;

    private static final kotlin.enums.EnumEntries $ENTRIES;
    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
