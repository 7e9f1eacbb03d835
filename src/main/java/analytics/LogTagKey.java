/*
 * Lists the fixed log tag keys; SentryLogEvent sends each constant's name as a Sentry tag key.
 */
package analytics;

import kotlin.enums.EnumEntriesKt;

public enum LogTagKey {
    WARD,
    INSTRUMENTATION,
    TESTLAB,
    CATEGORY,
    SUBCATEGORY;

    private static final kotlin.enums.EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
